/*
 * Handles the action menu on a share owned by someone else. Item 0 opens the share-target popup
 * with the report-side listeners. Item 1 opens the report screen, passing the other user's name,
 * ptype 2 and this share's id. Other positions are ignored.
 */
package com.sybetor.welink.share.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.setting.ui.activity.ReportActivity;
import com.sybetor.welink.utils.popup.PopupUtils;

import java.util.ArrayList;

class ShareDetailsReportMenuListener implements AdapterView.OnItemClickListener {

	final ShareDetailsActivity.ActionClickListener parent;

	ShareDetailsReportMenuListener(ShareDetailsActivity.ActionClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			PopupUtils.showSharePopup(this.parent.activity,
					new ShareDetailsReportSubMenuListener(this),
					new ShareDetailsReportNoopListener(this),
					new ArrayList<String>());
			break;
		case 1:
			Intent intent = new Intent(this.parent.activity,
					ReportActivity.class);
			// share must already be loaded on the activity, or this dereference throws.
			intent.putExtra("name", this.parent.activity.share
					.getOtherUsername());
			intent.putExtra("ptype", 2);
			intent.putExtra("shid", this.parent.activity.shareId);
			this.parent.activity.startActivity(intent);
			break;
		default:
			break;
		}
	}

}
