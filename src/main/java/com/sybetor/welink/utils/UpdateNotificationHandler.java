/*
 * Main-thread Handler that turns downloadApk's finished and failed messages into changes to the
 * UpdateManager's shared notification. On failure, it hides the progress views and shows an error
 * text. On finish, it shows a done text and then removes the notification.
 */
package com.sybetor.welink.utils;

import android.app.Notification;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sybetor.welink.R;

class UpdateNotificationHandler extends Handler {
    final UpdateManager owner;

    UpdateNotificationHandler(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // The owner's notification and notificationManager must already exist; they are set by
        // UpdateConfirmListener before the download starts.
        super.handleMessage(msg);
        switch (msg.what) {
            case UpdateManager.MSG_DOWNLOAD_FAILED:
                LogUtils.logErrorWithTag(owner.tag, "下载失败");
                // Assigning replaces all earlier flags, so the failure notice can now be dismissed
                // by tapping it.
                owner.notification.flags= Notification.FLAG_AUTO_CANCEL; // 点击后自动清除
                owner.notification.contentView.setViewVisibility(R.id.progressBar_notification,
                        View.GONE); // 消失进度条
                owner.notification.contentView.setViewVisibility(R.id.percent_notification,
                        View.GONE); // 消失百分比
                owner.notification.contentView.setTextViewText(R.id.apkName_notification,
                        "百事哈哈更新异常，请稍后再试");
                // Re-posting with id 0 replaces the progress notification instead of adding a
                // second one.
                owner.notificationManager.notify(0, owner.notification);
                break;
            case UpdateManager.MSG_DOWNLOAD_FINISHED: // 更新下载完成后的通知信息
                owner.notification.contentView.setViewVisibility(R.id.progressBar_notification,
                        View.GONE); // 消失进度条
                owner.notification.contentView.setViewVisibility(R.id.percent_notification,
                        View.GONE); // 消失百分比
                owner.notification.contentView.setTextViewText(R.id.apkName_notification,
                        "百事哈哈新版本下载完毕");
                owner.notificationManager.notify(0, owner.notification);
                // The notification with id 0 is cancelled right after the done text is posted.
                owner.notificationManager.cancel(0);
                break;
            default:
                break;
        }
    }
}
