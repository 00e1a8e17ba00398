/*
 * Relays the chat SDK's send callbacks for one pending image onto the UI thread of the sender's
 * activity. Each event, whether success, error or progress, posts a task object that carries this
 * callback and the pending image, and progress tasks also carry the percentage.
 */
package com.sybetor.welink.chat.ui.adapter;

import com.easemob.EMCallBack;
import com.sybetor.welink.utils.LogUtils;

class ImageMessageCallback implements EMCallBack {

    final ImageMessageSender sender;

    private final ImageMessageSender.PendingImage message;

    ImageMessageCallback(ImageMessageSender sender, ImageMessageSender.PendingImage message) {
        this.sender = sender;
        this.message = message;
    }

    @Override
    public void onSuccess() {
        // Success is logged through the error-level logger under the "msg" tag.
        LogUtils.logErrorWithTag("msg", "send image message successfully");
        sender.activity.runOnUiThread(new SendSuccessTask(this, message));
    }

    @Override
    public void onError(int code, String error) {
        sender.activity.runOnUiThread(new SendErrorTask(this, message));
    }

    @Override
    public void onProgress(int progress, String status) {
        sender.activity.runOnUiThread(new SendProgressTask(this, message, progress));
    }
}
