package com.sybetor.welink.release.ui.view.area2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybetor.welink.R;

import java.util.List;

/**
 * List of courier names; a pick ends the selection, so rows carry no "&gt;" mark.
 */
public class ExpressAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> expressNames;

	public ExpressAdapter(Context context, List<String> expressNames) {
		this.context = context;
		this.expressNames = expressNames;
	}

	@Override
	public int getCount() {
		return expressNames == null ? 0 : expressNames.size();
	}

	@Override
	public String getItem(int position) {
		return expressNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nameView;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_area2_level, null);
			convertView.findViewById(R.id.tv_area2_item_more).setVisibility(View.GONE);
			nameView = (TextView) convertView.findViewById(R.id.tv_area2_item_name);
			convertView.setTag(nameView);
		} else {
			nameView = (TextView) convertView.getTag();
		}
		nameView.setText(getItem(position));
		return convertView;
	}
}
