package com.sybetor.welink.chat.applib.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The chat helper's settings and account store. The chat id and password are kept in the
 * default preferences.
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
		// These are the app's default preferences, so the chat_ key names must not clash with
		// other keys there.
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean saveHXId(String hxId) {
		// commit writes synchronously and returns true once the value is stored.
		return prefs().edit().putString(PREF_CHAT_ID, hxId).commit();
	}

	public String getHXId() {
		// This is null until an id has been saved.
		return prefs().getString(PREF_CHAT_ID, null);
	}

	public boolean savePassword(String pwd) {
		// A null password removes the key, so getPwd returns null after a logout.
		return prefs().edit().putString(PREF_CHAT_PWD, pwd).commit();
	}

	public String getPwd() {
		return prefs().getString(PREF_CHAT_PWD, null);
	}

	/** Voice messages play on the loudspeaker unless switched to the earpiece. */
	public boolean isSpeakerOn() {
		// This defaults to true when the setting was never saved.
		return prefs().getBoolean(PREF_SPEAKER, true);
	}
}
