package com.sybetor.welink.chat.applib.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;
import com.easemob.util.EasyUtils;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.utils.DialogUtils;

import java.util.HashSet;
import java.util.List;

/**
 * New-message notifier of the chat helper: posts a status-bar notification for incoming messages
 * (texts from a MessageInfoProvider) and alerts with sound and vibration per the reminder
 * settings. While the app is in front a notification is only flashed as a ticker (posted and
 * withdrawn at once); in the background it stays until opened.
 */
public abstract class MessageHandler {
	private static final String TAG = "notify";
	/**
	 * This id is also the PendingIntent request code. It must differ from FOREGROUND_NOTIFY_ID so
	 * that cancelling the flashed notification leaves this one alone.
	 */
	protected static final int NOTIFY_ID = 0x0341;
	/** The ticker-only notification while the app is in front. */
	protected static final int FOREGROUND_NOTIFY_ID = 0x0365;
	/** The notification channel of the chat messages (Android 8 and later). */
	public static final String CHANNEL_ID = "chat_message";
	/** No two alerts within this many milliseconds. */
	private static final long ALERT_INTERVAL = 1000;

	protected Context appContext;
	protected NotificationManager notificationManager;
	/**
	 * These count the distinct senders and the messages since the last reset, for the summary
	 * line.
	 */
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
		// The context is kept for the handler's life. BaseChatHelper passes the application
		// context.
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

	/** One new message: notified unless it asks to be silent. */
	public synchronized void onNewMessage(EMMessage message) {
		if (message == null || EMChatManager.getInstance().isSlientMessage(message))
			return;
		// The notification is shown first, then the sound. alertUser throttles on its own.
		showNotification(message, EasyUtils.isAppRunningForeground(appContext));
		alertUser(message);
	}

	/** Several messages at once (offline delivery): counted, and notified as the last one. */
	public synchronized void onNewMessages(List<EMMessage> messages) {
		if (messages == null || messages.size() == 0)
			return;
		// Only the last message is shown, and its silent flag decides for the whole batch.
		EMMessage last = messages.get(messages.size() - 1);
		if (EMChatManager.getInstance().isSlientMessage(last))
			return;
		boolean foreground = EasyUtils.isAppRunningForeground(appContext);
		if (!foreground) {
			// The earlier messages are counted here and the last one in showNotification. For
			// example, 5 messages from 2 senders give counts of 2 and 5. Nothing is counted in the
			// foreground.
			for (EMMessage message : messages.subList(0, messages.size() - 1)) {
				notificationNum++;
				fromUsers.add(message.getFrom());
			}
		}
		showNotification(last, foreground);
		alertUser(last);
	}

	/**
	 * Posts (or updates) the one chat notification: the ticker is the message text, the content
	 * the summary ("n messages from m contacts"), a tap starts the provider's launch intent. In the
	 * foreground it is not counted and only flashed.
	 */
	protected void showNotification(EMMessage message, boolean isForeground) {
		if (appContext == null || message == null)
			return;
		String username = message.getFrom();
		// Messages that arrive in the foreground are never counted, so the summary covers only
		// background messages since the last reset.
		if (!isForeground) {
			notificationNum++;
			fromUsers.add(username);
		}
		try {
			String appName = appContext.getPackageManager()
					.getApplicationLabel(appContext.getApplicationInfo()).toString();
			String text = null;
			if (infoProvider != null)
				text = infoProvider.getDisplayedText(message);
			if (text == null)
				text = username + ": " + DialogUtils.getMessageText(message, appContext);
			String latest = infoProvider != null
					? infoProvider.getLatestText(message, fromUsers.size(), notificationNum) : null;
			// The default summary follows the form "m个联系人发来n条消息". For example, 2 senders and 5
			// messages give "2个联系人发来5条消息".
			String summary = latest != null ? latest
					: fromUsers.size() + "个联系人发来" + notificationNum + "条消息";
			String title = infoProvider != null ? infoProvider.getTitle(message) : null;
			if (title == null)
				title = appName;
			int icon = infoProvider != null ? infoProvider.getSmallIcon(message) : 0;
			// The icon falls back from the provider's to the app icon, then to the system chat
			// icon, because the small icon must not be 0.
			if (icon == 0)
				icon = appContext.getApplicationInfo().icon;
			if (icon == 0)
				icon = android.R.drawable.stat_notify_chat;

			Intent intent = infoProvider != null ? infoProvider.getLaunchIntent(message) : null;
			if (intent == null)
				intent = appContext.getPackageManager().getLaunchIntentForPackage(packageName);
			PendingIntent pending = null;
			// FLAG_UPDATE_CURRENT with the same request code replaces the extras, so a tap opens
			// the newest message's intent.
			if (intent != null)
				pending = PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			Notification.Builder builder;
			// Channels are required from API 26 on. Creating the channel again on every call keeps
			// an existing channel's user settings.
			if (Build.VERSION.SDK_INT >= 26) {
				notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName,
						NotificationManager.IMPORTANCE_DEFAULT));
				builder = new Notification.Builder(appContext, CHANNEL_ID);
			} else {
				builder = new Notification.Builder(appContext);
			}
			builder.setSmallIcon(icon)
					.setWhen(System.currentTimeMillis())
					.setAutoCancel(true)
					.setContentTitle(title)
					.setTicker(text)
					.setContentText(summary);
			if (pending != null)
				builder.setContentIntent(pending);
			if (isForeground) {
				// The notification is posted and cancelled at once, so the ticker shows but
				// nothing stays in the shade.
				notificationManager.notify(FOREGROUND_NOTIFY_ID, builder.getNotification());
				notificationManager.cancel(FOREGROUND_NOTIFY_ID);
			} else {
				notificationManager.notify(NOTIFY_ID, builder.getNotification());
			}
		} catch (Exception e) {
			// A failure here is only logged, and alertUser still runs after it.
			e.printStackTrace();
		}
	}

	/** Sound and vibration for a new message, as the reminder settings allow. */
	public void alertUser(EMMessage message) {
		if (appContext == null)
			return;
		// For example, two messages 300 ms apart give only one alert.
		if (System.currentTimeMillis() - lastNotifiyTime < ALERT_INTERVAL)
			return;
		try {
			// The time is taken before the silent-mode check, so a message in silent mode also
			// starts the interval.
			lastNotifiyTime = System.currentTimeMillis();
			if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
				EMLog.e(TAG, "in slient mode now");
				return;
			}
			UserPrefs prefs = UserPrefs.getInstance(appContext);
			// Only the value 1 turns vibration on. The same rule applies to getVoice below.
			if (prefs.getShock() == 1 && vibrator != null) {
				// The pattern is no delay, 180 ms vibrating, 80 ms pause, then 120 ms vibrating.
				// The -1 means it does not repeat.
				vibrator.vibrate(new long[] { 0, 180, 80, 120 }, -1);
			}
			if (prefs.getVoice() == 1) {
				// The ringtone is built once and cached, so a later change of the ring url takes
				// effect only in a new handler.
				if (ringtone == null) {
					Uri uri = null;
					String ring = prefs.getRingUrl();
					if (!TextUtils.isEmpty(ring))
						uri = Uri.parse(ring);
					if (uri == null)
						uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					ringtone = RingtoneManager.getRingtone(appContext, uri);
				}
				// A ringtone that is still playing is not restarted.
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
