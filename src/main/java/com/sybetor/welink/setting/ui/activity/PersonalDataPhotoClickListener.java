/*
 * Handles the photo-source list of the personal data screen. Item 0 opens FileBrowseActivity with
 * type "camera" and head "0" under request code 0. Item 1 launches the system camera under request
 * code 19, writing to a newly created file. Any other position does nothing.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.utils.ImageUtils2;

import java.io.File;

class PersonalDataPhotoClickListener implements AdapterView.OnItemClickListener {
    final UpdatePersonalDataActivity activity;

    PersonalDataPhotoClickListener(UpdatePersonalDataActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (i) {
            case 0:
                Intent intent = new Intent(activity, FileBrowseActivity.class);
                intent.putExtra("type", "camera");
                intent.putExtra("head", "0");

                activity.startActivityForResult(intent, 0);
                break;
            case 1:
                Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");

                activity.photoPath = null;
                // The path is kept on the activity because, with an output extra, the camera
                // writes the picture to that file instead of returning it in the result.
                activity.photoPath = ImageUtils2.createCameraImageFile();

                captureIntent.putExtra("output", Uri.fromFile(new File(activity.photoPath)));
                captureIntent.putExtra("android.intent.extra.videoQuality", 1);

                activity.startActivityForResult(captureIntent, 19);
                break;
        }
    }
}
