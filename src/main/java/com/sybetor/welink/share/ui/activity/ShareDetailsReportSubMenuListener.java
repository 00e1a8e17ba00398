/*
 * Dispatches a choice in the share-target popup opened from the report-side menu. It reaches the
 * details activity through two parent links. Position 0 shares to contacts, and 1 opens the
 * message compose screen. Positions 2 to 6 call shareToShareSDK.
 */
package com.sybetor.welink.share.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ShareDetailsReportSubMenuListener implements AdapterView.OnItemClickListener {

	final ShareDetailsReportMenuListener parent;

	ShareDetailsReportSubMenuListener(ShareDetailsReportMenuListener parent) {
		this.parent = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			this.parent.parent.activity.shareToContacts();
			break;
		case 1:
			Intent messageIntent = new Intent(this.parent.parent.activity,
					ShareWriteActivity.class);
			messageIntent.putExtra("share", this.parent.parent.activity.share);
			// The result comes back to the details activity under request code 23.
			this.parent.parent.activity.startActivityForResult(messageIntent,
					23);
			break;
		case 2:
			// Positions 2 to 6 map to codes 3 to 7 (position + 1): for example, position 4 passes
			// 5.
			this.parent.parent.activity.shareToShareSDK(3);
			break;
		case 3:
			this.parent.parent.activity.shareToShareSDK(4);
			break;
		case 4:
			this.parent.parent.activity.shareToShareSDK(5);
			break;
		case 5:
			this.parent.parent.activity.shareToShareSDK(6);
			break;
		case 6:
			this.parent.parent.activity.shareToShareSDK(7);
			break;
		default:
			break;
		}
	}

}
