package com.sybetor.welink.chat.applib.utils;

import android.content.Context;
import android.text.Spannable;

import com.sybetor.welink.chat.applib.c.h;

/**
 * Turns emoji codes in a text into pictures (see the emoji table h).
 */
public class SmileTextUtils {

	public static Spannable getSmiledText(Context context, CharSequence text) {
		return h.getSmiledText(context, text);
	}

	/**
	 * Gives the same result as getSmiledText; callers may use either name.
	 */
	public static Spannable toSmileSpannable(Context context, CharSequence text) {
		return h.getSmiledText(context, text);
	}
}
