/*
 * Fills each grid cell with the drawable whose resource name is that cell's list item.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.sybetor.welink.R;

import java.util.List;

/**
 * The emoji grid: each item is an emoji's drawable name (ee_1 ...) or "delete_expression".
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(getContext(), R.layout.row_expression, null);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		String filename = getItem(position);
		// getIdentifier returns 0 for an unknown name. The image is then cleared, so a recycled
		// cell does not keep the previous emoji.
		int resId = getContext().getResources().getIdentifier(filename, "drawable",
				getContext().getPackageName());
		if (resId != 0)
			imageView.setImageResource(resId);
		else
			imageView.setImageDrawable(null);
		return convertView;
	}
}
