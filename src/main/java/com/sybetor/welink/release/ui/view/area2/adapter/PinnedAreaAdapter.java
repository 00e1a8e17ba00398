package com.sybetor.welink.release.ui.view.area2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.views.PinnedSectionListView;
import com.sybetor.welink.R;
import com.sybetor.welink.release.ui.view.area2.SelectAreaBean.SelectAreaLevelItemBean;

import java.util.List;

/**
 * Adapter of the indexed list in CityTypeActivity. The list holds section rows, which
 * CityTypeActivity inserts as items with an empty infoString and the section name (letter or
 * "定位城市") in sortString; those rows are pinned and not clickable. Every other row is an area
 * item. Both kinds are tagged with an ItemHolder carrying the item.
 */
public class PinnedAreaAdapter extends AreaLevelAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

	public static final int TYPE_ITEM = 0;
	public static final int TYPE_SECTION = 1;

	public PinnedAreaAdapter(Context context, List<SelectAreaLevelItemBean> items) {
		super(context, items);
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of TYPE_ constants. The list uses the values 0 and 1 as indices
		// into its recycled-view pools.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		SelectAreaLevelItemBean item = getItem(position);
		// A section needs an empty infoString and a non-empty sortString. An item with both fields
		// empty counts as a plain item and shows an empty name.
		return TextUtils.isEmpty(item.infoString) && !TextUtils.isEmpty(item.sortString) ? TYPE_SECTION : TYPE_ITEM;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == TYPE_SECTION;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Section rows report themselves disabled, so taps on a header do nothing.
		return getItemViewType(position) == TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ItemHolder holder;
		// The list recycles per view type, so a convertView always matches this position's type.
		// Its tag is then an ItemHolder whose nameView belongs to the right layout.
		if (convertView == null) {
			holder = new ItemHolder();
			if (type == TYPE_SECTION) {
				convertView = View.inflate(context, R.layout.item_area2_section, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_area2_section_name);
			} else {
				convertView = View.inflate(context, R.layout.item_area2_level, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_area2_item_name);
				// Area rows end the selection here, so the "&gt;" mark is hidden once, when the
				// row is inflated.
				convertView.findViewById(R.id.tv_area2_item_more).setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		holder.area = getItem(position);
		holder.nameView.setText(type == TYPE_SECTION ? holder.area.sortString : holder.area.infoString);
		return convertView;
	}

	public static class ItemHolder {
		public TextView nameView;
		/** The item shown in this row. */
		public SelectAreaLevelItemBean area;
	}
}
