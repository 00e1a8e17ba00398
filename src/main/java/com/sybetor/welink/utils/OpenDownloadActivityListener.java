/*
 * Click handler for a forced update. It starts DownloadVersionActivity through UpdateManager's
 * static context and passes the file name, feature text, version and size as extras.
 */
package com.sybetor.welink.utils;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.setting.ui.activity.DownloadVersionActivity;

class OpenDownloadActivityListener implements View.OnClickListener {
    private final String fileName;
    private final String verNo;
    private final long bytes;
    private final String newFeature;

    OpenDownloadActivityListener(String fileName, String newFeature, String verNo,
            long bytes) {
        this.fileName = fileName;
        this.newFeature = newFeature;
        this.verNo = verNo;
        this.bytes = bytes;
    }

    @Override
    public void onClick(View v) {
        // Relies on UpdateManager.getInstance having set the static context first; if it is null,
        // this line fails.
        Intent intent = new Intent(UpdateManager.context, DownloadVersionActivity.class);
        intent.putExtra("fileName", fileName);
        intent.putExtra("newfeature", newFeature);
        // Always true here, because the listener is attached only on the forced-update branch.
        intent.putExtra("force_updating", true);
        intent.putExtra("verno", verNo);
        intent.putExtra("bytes", bytes);
        // NEW_TASK lets startActivity work even when the stored context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UpdateManager.context.startActivity(intent);
    }
}
