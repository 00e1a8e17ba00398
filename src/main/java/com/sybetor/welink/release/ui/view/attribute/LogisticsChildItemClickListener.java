/*
 * Records the tapped row as the pending child choice and redraws the list; the confirm listener
 * later saves it as the kept choice.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.AdapterView;

class LogisticsChildItemClickListener implements
		AdapterView.OnItemClickListener {
	final LogisticsssAttributeView owner;

	LogisticsChildItemClickListener(LogisticsssAttributeView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		owner.clickTempchild = position;
		owner.adapter.notifyDataSetChanged();
	}
}
