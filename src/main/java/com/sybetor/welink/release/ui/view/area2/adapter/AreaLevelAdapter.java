package com.sybetor.welink.release.ui.view.area2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.ui.view.area2.SelectAreaBean.SelectAreaLevelItemBean;

import java.util.List;

/**
 * Shared list adapter of the area picker pages: one row per item showing its infoString, with a
 * "&gt;" mark when the item has a next level. Each row's tag is a ViewHolder carrying the item, which
 * the pages' item click listeners read.
 */
public class AreaLevelAdapter extends BaseAdapter {

	protected final Context context;
	protected final List<SelectAreaLevelItemBean> items;

	public AreaLevelAdapter(Context context, List<SelectAreaLevelItemBean> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as no rows, so getItem is never asked for one.
		return items == null ? 0 : items.size();
	}

	@Override
	public SelectAreaLevelItemBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so layout_ attributes on the item layout's root are not
			// applied.
			convertView = View.inflate(context, R.layout.item_area2_level, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_area2_item_name);
			holder.moreView = (TextView) convertView.findViewById(R.id.tv_area2_item_more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, since a recycled row still holds its previous item; click listeners
		// reading the tag get the current one.
		holder.area = getItem(position);
		holder.nameView.setText(holder.area.infoString);
		// A null or an empty next level both mean a leaf.
		boolean hasNext = holder.area.nextLevelItemBeans != null && !holder.area.nextLevelItemBeans.isEmpty();
		holder.moreView.setVisibility(hasNext ? View.VISIBLE : View.GONE);
		return convertView;
	}

	public static class ViewHolder {
		public TextView nameView;
		public TextView moreView;
		/** The item shown in this row. */
		public SelectAreaLevelItemBean area;
	}
}
