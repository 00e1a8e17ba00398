/*
 * Dispatches a choice in the share-target popup opened from the owner's menu, with the same
 * mapping as the report-side dispatcher, so changes should go into both. Position 0 shares to
 * contacts, 1 opens compose, and 2 to 6 call shareToShareSDK.
 */
package com.sybetor.welink.share.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ShareDetailsSubMenuListener implements AdapterView.OnItemClickListener {

	final ShareDetailsMenuListener parent;

	ShareDetailsSubMenuListener(ShareDetailsMenuListener parent) {
		this.parent = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		//给联系人
		case 0:
			this.parent.parent.activity.shareToContacts();
			break;
		//写信息
		case 1:
			Intent messageIntent = new Intent(this.parent.parent.activity,
					ShareWriteActivity.class);
			messageIntent.putExtra("share", this.parent.parent.activity.share);
			// The compose screen receives the whole share, and its result returns under request
			// code 23.
			this.parent.parent.activity.startActivityForResult(messageIntent, 23);
			break;
		case 2:
			// Each code is position + 1, so position 6 passes 7.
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
