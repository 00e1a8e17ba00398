/*
 * An item-click listener that ignores every click. It fills the second listener slot of the
 * report-side share popup.
 */
package com.sybetor.welink.share.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class ShareDetailsReportNoopListener implements AdapterView.OnItemClickListener {

	final ShareDetailsReportMenuListener parent;

	ShareDetailsReportNoopListener(ShareDetailsReportMenuListener parent) {
		this.parent = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
