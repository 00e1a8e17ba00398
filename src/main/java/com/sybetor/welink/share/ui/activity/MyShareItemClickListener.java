/*
 * Handles a tap on an item in the user's share list and picks a destination from the ids the share
 * carries. A non-empty release id opens release details; otherwise a non-empty share id opens
 * share details.
 */
package com.sybetor.welink.share.ui.activity;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.release.ui.activity.ReleaseDetailActivity;
import com.sybetor.welink.share.domain.Share;

class MyShareItemClickListener implements View.OnClickListener {

	private final Share share;
	final MyShareActivity.ShareListAdapter adapter;

	MyShareItemClickListener(MyShareActivity.ShareListAdapter adapter, Share share) {
		this.adapter = adapter;
		this.share = share;
	}

	@Override
	public void onClick(View v) {
		// The release id wins when both are present; when both are null or empty the tap does
		// nothing.
		if (share.getReleaseId() != null
				&& !share.getReleaseId().equals("")) {
			Intent intent = new Intent(
					adapter.activity, ReleaseDetailActivity.class);
			intent.putExtra("isMine", false);
			intent.putExtra("releaseId",
					share.getReleaseId());
			adapter.activity.startActivity(intent);
		} else if (share.getShId() != null
				&& !share.getShId().equals("")) {
			Intent intent = new Intent(
					adapter.activity,
					ShareDetailsActivity.class);
			// Here the value comes from getShId, but it is still sent under the "shareId" key.
			intent.putExtra("shareId",
					new StringBuilder(String.valueOf(share
							.getShId())).toString());
			adapter.activity.startActivity(intent);
		}
	}

}
