/*
 * Opens the release detail screen for a tapped nearby row, passing the row's id and marking the
 * release as not the user's own.
 */
package com.sybetor.welink.search.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.release.ui.activity.ReleaseDetailActivity;

/**
 * 搜索周边item的点击事件
 */

class  NearByItemClickListener implements AdapterView.OnItemClickListener {

	final NearByInfo nearByInfo;

	 NearByItemClickListener(NearByInfo nearByInfo) {
		this.nearByInfo=nearByInfo;
		}

	@Override
	public void onItemClick(AdapterView<?> parent, View convertView,int position, long id) {
		Intent intent = new Intent(nearByInfo, ReleaseDetailActivity.class);
		intent.putExtra("isMine", false);
		// The row index is position minus one, so a tap at position 1 reads items index 0.
		intent.putExtra("releaseId", nearByInfo.items.get(position - 1).getIid());
		nearByInfo.startActivity(intent);

		Log.d(nearByInfo.tag4, "position: " + position+ ", iid----" + nearByInfo.items.get(position -1).getIid());

	}
}
