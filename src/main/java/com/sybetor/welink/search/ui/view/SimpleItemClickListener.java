/*
 * Finishes a one-level selection. The clicked row's name is read from the window's areaNames by
 * position, appended to the shared builder and reported to the window's callback, and then the
 * popup is closed.
 */
package com.sybetor.welink.search.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.search.ui.adapter.Area1Adapter;

class SimpleItemClickListener implements AdapterView.OnItemClickListener {

	final AreaChooseWindow areaView;
	private final Area1Adapter adapter;
	private final StringBuilder builder;
	SimpleItemClickListener(AreaChooseWindow view,Area1Adapter mAdapter,StringBuilder sBuilder) {
		areaView = view;
		adapter = mAdapter;
		builder = sBuilder;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		adapter.setSelectedPosition(position);
		// The position indexes areaNames directly, so the adapter must show that same list in the
		// same order.
		String clickStreetName = (String) areaView.areaNames.get(position);
		builder.append(clickStreetName);
		areaView.areaSelectedListener
				.onAreaSelected(builder.toString());
		areaView.popupWindow.dismiss();
	}

}
