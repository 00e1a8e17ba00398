package com.sybetor.welink.chat.applib.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;
import com.sybetor.welink.login.domain.UserPrefs;

import java.util.HashSet;
import java.util.List;

/**
 * New-message notifier of the chat helper: posts a status-bar notification for incoming messages
 * (texts from a MessageInfoProvider) and alerts with sound and vibration per the reminder
 * settings.
 */
public abstract class MessageHandler {
	private static final String TAG = "notify";
	protected static final int NOTIFY_ID = 0x0341;
	/** No two alerts within this many milliseconds. */
	private static final long ALERT_INTERVAL = 1000;

	protected Context appContext;
	protected NotificationManager notificationManager;
	protected HashSet<String> fromUsers = new HashSet<String>();
	protected int notificationNum = 0;
	protected String packageName;
	protected long lastNotifiyTime;
	protected Ringtone ringtone;
	protected AudioManager audioManager;
	protected Vibrator vibrator;
	protected MessageInfoProvider infoProvider;

	public MessageHandler() {
	}

	public MessageHandler init(Context context) {
		appContext = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		packageName = context.getApplicationInfo().packageName;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		return this;
	}

	public void setNotificationInfoProvider(MessageInfoProvider provider) {
		infoProvider = provider;
	}

	/** Clears the counters and removes the notification (a chat screen was opened). */
	public void reset() {
		notificationNum = 0;
		fromUsers.clear();
		if (notificationManager != null)
			notificationManager.cancel(NOTIFY_ID);
	}

	public synchronized void onNewMessage(EMMessage message) {
		if (message == null)
			return;
		showNotification(message, false);
		alertUser(message);
	}

	public synchronized void onNewMessages(List<EMMessage> messages) {
		if (messages == null || messages.size() == 0)
			return;
		for (EMMessage message : messages) {
			showNotification(message, true);
		}
		alertUser(messages.get(messages.size() - 1));
	}

	/**
	 * Posts (or updates) the one chat notification. With numberOnly the ticker is the summary
	 * ("n messages from m contacts") rather than the message text.
	 */
	protected void showNotification(EMMessage message, boolean numberOnly) {
		if (appContext == null || message == null)
			return;
		String username = message.getFrom();
		notificationNum++;
		fromUsers.add(username);
		try {
			String appName = appContext.getPackageManager()
					.getApplicationLabel(appContext.getApplicationInfo()).toString();
			String text = null;
			if (infoProvider != null)
				text = infoProvider.getDisplayedText(message);
			if (text == null)
				text = username + ": " + messageSummary(message);
			String ticker = text;
			if (numberOnly) {
				String latest = infoProvider != null
						? infoProvider.getLatestText(message, fromUsers.size(), notificationNum) : null;
				ticker = latest != null ? latest
						: fromUsers.size() + "个联系人发来" + notificationNum + "条消息";
			}
			String title = infoProvider != null ? infoProvider.getTitle(message) : null;
			if (title == null)
				title = appName;
			int icon = infoProvider != null ? infoProvider.getSmallIcon(message) : 0;
			if (icon == 0)
				icon = appContext.getApplicationInfo().icon;
			if (icon == 0)
				icon = android.R.drawable.stat_notify_chat;

			Intent intent = infoProvider != null ? infoProvider.getLaunchIntent(message) : null;
			if (intent == null)
				intent = appContext.getPackageManager().getLaunchIntentForPackage(packageName);
			PendingIntent pending = null;
			if (intent != null)
				pending = PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			Notification.Builder builder = new Notification.Builder(appContext)
					.setSmallIcon(icon)
					.setWhen(System.currentTimeMillis())
					.setAutoCancel(true)
					.setContentTitle(title)
					.setTicker(ticker)
					.setContentText(text);
			if (pending != null)
				builder.setContentIntent(pending);
			notificationManager.notify(NOTIFY_ID, builder.getNotification());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String messageSummary(EMMessage message) {
		switch (message.getType()) {
		case IMAGE:
			return "[图片]";
		case VOICE:
			return "[语音]";
		case VIDEO:
			return "[视频]";
		case LOCATION:
			return "[位置]";
		case FILE:
			return "[文件]";
		default:
			return "";
		}
	}

	/** Sound and vibration for a new message, as the reminder settings allow. */
	public void alertUser(EMMessage message) {
		if (appContext == null)
			return;
		if (System.currentTimeMillis() - lastNotifiyTime < ALERT_INTERVAL)
			return;
		try {
			lastNotifiyTime = System.currentTimeMillis();
			if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
				EMLog.e(TAG, "in slient mode now");
				return;
			}
			UserPrefs prefs = UserPrefs.getInstance(appContext);
			if (prefs.getShock() == 1 && vibrator != null) {
				vibrator.vibrate(new long[] { 0, 180, 80, 120 }, -1);
			}
			if (prefs.getVoice() == 1) {
				if (ringtone == null) {
					Uri uri = null;
					String ring = prefs.getRingUrl();
					if (!TextUtils.isEmpty(ring))
						uri = Uri.parse(ring);
					if (uri == null)
						uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					ringtone = RingtoneManager.getRingtone(appContext, uri);
				}
				if (ringtone != null && !ringtone.isPlaying())
					ringtone.play();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The texts and target of the chat notification. */
	public interface MessageInfoProvider {
		/** The notification text for one message. */
		String getDisplayedText(EMMessage message);

		/** The summary ticker for several messages; null for the default. */
		String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

		/** The notification title; null for the app name. */
		String getTitle(EMMessage message);

		/** The small icon; 0 for the app icon. */
		int getSmallIcon(EMMessage message);

		/** What a tap opens; null for the launcher activity. */
		Intent getLaunchIntent(EMMessage message);
	}
}
