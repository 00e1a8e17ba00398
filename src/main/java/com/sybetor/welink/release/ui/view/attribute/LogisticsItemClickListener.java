/*
 * Stores the tapped row as the pending main choice and redraws the list; the confirm listener
 * later commits it and loads the matching child list.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.AdapterView;

class LogisticsItemClickListener implements AdapterView.OnItemClickListener {
	final LogisticsssAttributeView owner;

	LogisticsItemClickListener(LogisticsssAttributeView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		owner.clickTemp = position;
		owner.adapter.notifyDataSetChanged();
	}
}
