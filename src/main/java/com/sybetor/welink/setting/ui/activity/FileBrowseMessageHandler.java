/*
 * Shows image-selection limit errors on the UI thread. Code 0 reports that at most five images may
 * be chosen, and code 1 reports that only one image may be chosen. Other codes do nothing.
 */
package com.sybetor.welink.setting.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.sybetor.welink.WerlinkApplication;

class FileBrowseMessageHandler extends Handler {
    final FileBrowseActivity activity;

    FileBrowseMessageHandler(FileBrowseActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                WerlinkApplication.getInstance().showError("最多选择5张图片");
                break;
            case 1:
                WerlinkApplication.getInstance().showError("只能选择一张图片");
        }
    }
}
