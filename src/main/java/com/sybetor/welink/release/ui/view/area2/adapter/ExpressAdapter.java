package com.sybetor.welink.release.ui.view.area2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sybetor.welink.R;

import java.util.List;

/**
 * List of courier names; a pick ends the selection, so rows carry no "&gt;" mark.
 */
public class ExpressAdapter extends StringAdapter {

	public ExpressAdapter(Context context, List<String> expressNames) {
		super(context, expressNames);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// StringAdapter inflates item_area2_level, which carries the "&gt;" mark. It is hidden on
		// every call, so recycled rows stay without it.
		row.findViewById(R.id.tv_area2_item_more).setVisibility(View.GONE);
		return row;
	}
}
