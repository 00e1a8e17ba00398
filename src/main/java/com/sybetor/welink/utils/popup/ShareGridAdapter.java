/*
 * Shows each ShareItem in the share grid as an icon with a label, and uses the position as the
 * item id. Item views are inflated once and then reused. A ViewHolder stored in the view's tag
 * keeps the icon and label lookups, so recycled views skip findViewById.
 */
package com.sybetor.welink.utils.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybetor.welink.R;

import java.util.List;

/**
 * 分享网格的适配器
 */
public class ShareGridAdapter extends BaseAdapter {

	private Context context;
	private List<ShareItem> items;

	public ShareGridAdapter(Context context, List<ShareItem> items) {
		super();
		this.context = context;
		// The list is kept as given and not copied, so getCount and getView always read its
		// current contents.
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h = null;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_share_popup, null);
			h = new ViewHolder();
			h.icon = (ImageView) convertView.findViewById(R.id.item_share_popup_img);
			h.label = (TextView) convertView.findViewById(R.id.item_share_popup_tv);
			convertView.setTag(h);
		} else {
			// A recycled view always carries a ViewHolder, because every view this adapter
			// inflates gets one set as its tag.
			h = (ViewHolder) convertView.getTag();
		}

		h.icon.setImageResource(items.get(position).iconRes);
		h.label.setText(items.get(position).name);

		return convertView;
	}

	static class ViewHolder {
		ImageView icon;
		TextView label;
	}

}
