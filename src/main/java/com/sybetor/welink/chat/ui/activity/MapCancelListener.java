/*
 * When the location dialog is cancelled, dismisses the progress dialog if still showing, logs the
 * cancel under tag "map", and finishes the map activity.
 */
package com.sybetor.welink.chat.ui.activity;

import android.content.DialogInterface;

import com.sybetor.welink.utils.LogUtils;

class MapCancelListener implements DialogInterface.OnCancelListener {
	final BaiduMapActivity activity;

	MapCancelListener(BaiduMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();

		LogUtils.logErrorWithTag("map", "cancel retrieve location");
		activity.finish();
	}
}
