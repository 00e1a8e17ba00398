package com.sybetor.welink.chat.domain.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.sybetor.welink.release.ui.activity.MainActivity;

/**
 * Push receiver. Opening a push notification brings up the main screen; showNotification posts
 * the app's own local notifications (group removed or dissolved, ...).
 */
public class JPushReceiver extends BroadcastReceiver {
	/** The push SDK's broadcast when the user opens one of its notifications. */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	/** The notification channel of the app's own notices (Android 8 and later). */
	public static final String CHANNEL_ID = "notice";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null)
			return;
		if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent open = new Intent(context, MainActivity.class);
			Bundle extras = intent.getExtras();
			if (extras != null)
				open.putExtras(extras);
			// NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP reuses
			// a running MainActivity and closes the screens above it.
			open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(open);
		}
	}

	/**
	 * Posts a notification; the same id replaces the earlier one. A tap starts the intent.
	 */
	public static void showNotification(Context context, String id, String title, String text, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null)
			return;
		int notifyId;
		try {
			// A numeric id is used as is; any other string uses its hash and null uses 0, so two
			// ids may share a slot and replace each other.
			notifyId = Integer.parseInt(id);
		} catch (NumberFormatException e) {
			notifyId = id == null ? 0 : id.hashCode();
		}
		int icon = context.getApplicationInfo().icon;
		// Icon 0 is not a valid small icon, so the system one is used instead.
		if (icon == 0)
			icon = android.R.drawable.stat_notify_chat;
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// Creating an existing channel again is allowed and keeps its settings, so this can
			// run on every call.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getApplicationInfo().loadLabel(context.getPackageManager()),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(icon)
				.setContentTitle(title)
				.setContentText(text)
				.setTicker(text)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code equal to notifyId keeps one PendingIntent per notification; a shared
			// code with FLAG_UPDATE_CURRENT would swap the extras of earlier ones.
			builder.setContentIntent(PendingIntent.getActivity(context, notifyId, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		manager.notify(notifyId, builder.getNotification());
	}
}
