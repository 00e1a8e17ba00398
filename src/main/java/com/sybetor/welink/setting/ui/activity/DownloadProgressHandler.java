/*
 * Shows download progress on the UI thread. A message whose what is 1 carries the percentage in
 * arg1, so arg1 40 shows "40%". Other message codes are ignored.
 */
package com.sybetor.welink.setting.ui.activity;

import android.os.Handler;
import android.os.Message;

class DownloadProgressHandler extends Handler{
    final DownloadVersionActivity activity;

    DownloadProgressHandler(DownloadVersionActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                int progress = message.arg1;
                activity.percentText.setText(new StringBuilder(String.valueOf(progress)).append("%").toString());
                break;
        }
    }
}
