/*
 * Confirm-button handler for a normal update. If this version is already downloaded, it installs
 * it. Otherwise it builds an ongoing notification with a progress bar, stores it in the owning
 * UpdateManager, and starts a DownloadTask. downloadApk and UpdateNotificationHandler later read
 * and update those same owner fields.
 */
package com.sybetor.welink.utils;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.sybetor.welink.R;
import com.sybetor.welink.general.AppExecutors;
import com.sybetor.welink.login.domain.UserPrefs;

class UpdateConfirmListener implements View.OnClickListener {
    private final UpdateManager owner;
    private final AlertDialog dialog;
    private final String verNo;
    private final String fileName;
    private final long bytes;

    UpdateConfirmListener(UpdateManager owner, String versionNo, AlertDialog dialog, String fileName,
            long bytes) {
        this.owner = owner;
        this.verNo = versionNo;
        this.dialog = dialog;
        this.fileName = fileName;
        this.bytes = bytes;
    }

    @Override
    public void onClick(View v) {
        // UserPrefs keeps the last fully downloaded version, which DownloadTask.onDownloadFinished
        // writes.
        String downLoadingVernor = UserPrefs.getInstance().getDownLoadingVerno();
        if (verNo.equals(downLoadingVernor)) { // 如果新的版本下载完毕，直接安装
            // installApk opens the APK that an earlier download left at the fixed external path.
            owner.installApk();
            dialog.dismiss();
        } else { // 否则，下载文件
            // The notification fields are set on the owner before the task starts, because
            // downloadApk dereferences remoteViews and notificationManager on each change in
            // percentage.
            owner.notificationManager = (NotificationManager) UpdateManager.context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            owner.notification = new Notification(R.drawable.logo36, "百事哈哈下载更新",System.currentTimeMillis());
            owner.remoteViews = new RemoteViews(UpdateManager.context.getPackageName(),R.layout.show_notification);
            owner.remoteViews.setViewVisibility(R.id.progressBar_notification,View.VISIBLE); // 显示进度条
            owner.remoteViews.setViewVisibility(R.id.percent_notification,View.VISIBLE); // 显示百分比
            // The bar starts at 0 of 100; downloadApk later sets it to the whole-number
            // percentage.
            owner.remoteViews.setProgressBar(R.id.progressBar_notification, 100, 0, false); // 加载进度条
            owner.remoteViews.setTextViewText(R.id.apkName_notification, "百事哈哈正在下载更新"); // 加载名称
            owner.remoteViews.setTextViewText(R.id.percent_notification, owner.downloadProgress+"%");
            owner.notification.flags = Notification.FLAG_ONGOING_EVENT; // 正在进行的通知
            owner.notification.contentView = owner.remoteViews; // 将里面的布局填充
            // An empty Intent makes tapping the notification do nothing. FLAG_IMMUTABLE is
            // required for PendingIntents on newer Android versions.
            PendingIntent pIntent = PendingIntent.getActivity(UpdateManager.context,
                    R.string.app_name, new Intent(),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            owner.notification.contentIntent = pIntent; // 添加PendingIntent
            owner.notification.flags = Notification.FLAG_NO_CLEAR; // 不可被清除
            // Id 0 is the same id that downloadApk and the handler re-post to and cancel.
            owner.notificationManager.notify(0, owner.notification);
            // owner.new is needed because DownloadTask is an inner class; it runs on the shared
            // AppExecutors executor.
            owner.new DownloadTask(fileName, verNo, bytes).executeOnExecutor(AppExecutors.EXECUTOR);
            LogUtils.logErrorWithTag(owner.tag, "filename:" + fileName+ "--异步更新在执行,文件长度："+bytes);
            dialog.dismiss();
        }
    }
}
