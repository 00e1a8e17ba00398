/*
 * Opens ReleaseDetailActivity for the position last tapped on the distribution map, passing isMine
 * false and its id as releaseId. pos is read when the click happens, not when the listener is
 * built.
 */
package com.sybetor.welink.map.ui.activity;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.release.ui.activity.ReleaseDetailActivity;

class ReleaseDetailClickListener implements View.OnClickListener{
	final DistributionMarkerClickListener listener;
	
	ReleaseDetailClickListener(DistributionMarkerClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(listener.distribution.activity,ReleaseDetailActivity.class);
		intent.putExtra("isMine", false);
		intent.putExtra("releaseId", listener.pos.getId());
		listener.distribution.activity.startActivity(intent);
	}
}
