/*
 * Handles taps in a two-entry list on ChooseAttributeActivity. Position 0 starts the camera on a
 * new image file. Position 1 opens FileBrowseActivity for a result. Any other position does
 * nothing.
 */
package com.sybetor.welink.release.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.setting.ui.activity.FileBrowseActivity;
import com.sybetor.welink.utils.ImageUtils2;

class ChooseAttributeItemClickListener implements AdapterView.OnItemClickListener {
	final ChooseAttributeActivity activity;

	ChooseAttributeItemClickListener(ChooseAttributeActivity act) {
		activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long val) {
		switch (pos) {
		case 0:
			// The new file path is kept in the activity's photoPath field, and the same path is
			// handed to the camera capture.
			activity.photoPath = ImageUtils2.createCameraImageFile();
			ImageUtils2.startCameraCapture(activity, activity.photoPath);
			break;
		case 1:
			Intent intent = new Intent(activity, FileBrowseActivity.class);

			intent.putExtra("type", "camera");
			intent.putExtra("head", "1");
			// picNum carries how many images are already selected; the browser is started with
			// request code 0.
			intent.putExtra("picNum", activity.selectedImages.size());
			activity.startActivityForResult(intent, 0);

			break;

		default:
			break;
		}

	}
}
