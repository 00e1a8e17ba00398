package com.sybetor.welink.release.ui.view.area2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybetor.welink.R;

import java.util.List;

/**
 * Plain list of option strings (the two-way first choices of the area picker entrance); every row
 * leads on to a further page, so it shows the "&gt;" mark.
 */
public class StringAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> options;

	public StringAdapter(Context context, List<String> options) {
		this.context = context;
		this.options = options;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list. getItem is then never asked for a row.
		return options == null ? 0 : options.size();
	}

	@Override
	public String getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nameView;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_area2_level, null);
			nameView = (TextView) convertView.findViewById(R.id.tv_area2_item_name);
			// The tag is the name TextView itself, not a holder. ExpressAdapter reuses these rows
			// and relies on the same layout.
			convertView.setTag(nameView);
		} else {
			nameView = (TextView) convertView.getTag();
		}
		nameView.setText(getItem(position));
		return convertView;
	}
}
