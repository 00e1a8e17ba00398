/*
 * Handles taps in a list of picture sources: position 1 starts the camera, position 0 opens the
 * in-app file browser, and any other position is ignored. Both branches start an activity for
 * result on ShareWriteActivity, with request code 19 for the camera and 0 for the browser, so the
 * activity must handle those codes to receive the new picture.
 */
package com.sybetor.welink.share.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.setting.ui.activity.FileBrowseActivity;
import com.sybetor.welink.utils.ImageUtils2;

import java.io.File;

class ShareMediaPickListener implements AdapterView.OnItemClickListener {
    final ShareWriteActivity activity;

    ShareMediaPickListener(final ShareWriteActivity activity) {
        super();
        this.activity = activity;
    }

    public void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        switch (n) {
            case 1: {
                final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                this.activity.tempText = null;
                // The path is stored on the activity before the camera starts, because with
                // EXTRA_OUTPUT the photo is written to that file rather than returned in the
                // result.
                this.activity.tempText = ImageUtils2.createCameraImageFile();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(this.activity.tempText)));
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                this.activity.startActivityForResult(intent, 19);
                break;
            }
            case 0: {
                final Intent intent2 = new Intent(this.activity, FileBrowseActivity.class);
                intent2.putExtra("type", "camera");
                intent2.putExtra("head", "1");
                // picNum carries how many picture paths are already chosen.
                intent2.putExtra("picNum", this.activity.picPaths.size());
                this.activity.startActivityForResult(intent2, 0);
                break;
            }
        }
    }
}
