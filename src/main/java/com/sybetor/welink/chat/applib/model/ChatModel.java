package com.sybetor.welink.chat.applib.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sybetor.welink.login.domain.UserPrefs;

/**
 * The chat helper's settings and account store. The chat id and password are kept in the
 * default preferences; notification switches come from the app's UserPrefs ("chat", "voice",
 * "shock").
 */
public abstract class ChatModel {
	private static final String PREF_CHAT_ID = "chat_current_id";
	private static final String PREF_CHAT_PWD = "chat_current_pwd";
	private static final String PREF_SPEAKER = "chat_speaker_on";

	protected Context context;

	public ChatModel(Context ctx) {
		context = ctx;
	}

	protected SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean saveHXId(String hxId) {
		return prefs().edit().putString(PREF_CHAT_ID, hxId).commit();
	}

	public String getHXId() {
		return prefs().getString(PREF_CHAT_ID, null);
	}

	public boolean savePassword(String pwd) {
		return prefs().edit().putString(PREF_CHAT_PWD, pwd).commit();
	}

	public String getPwd() {
		return prefs().getString(PREF_CHAT_PWD, null);
	}

	/** New-message notifications: the chat switch of the reminder settings. */
	public boolean getSettingMsgNotification() {
		return UserPrefs.getInstance(context).getChat() == 1;
	}

	public boolean getSettingMsgSound() {
		return UserPrefs.getInstance(context).getVoice() == 1;
	}

	public boolean getSettingMsgVibrate() {
		return UserPrefs.getInstance(context).getShock() == 1;
	}

	/** Voice messages play on the loudspeaker unless switched to the earpiece. */
	public boolean isSpeakerOn() {
		return prefs().getBoolean(PREF_SPEAKER, true);
	}

	public void setSpeakerOn(boolean on) {
		prefs().edit().putBoolean(PREF_SPEAKER, on).commit();
	}

	public String getAppProcessName() {
		return context.getPackageName();
	}
}
