package com.sybetor.welink.utils;

/**
 * String checks on server replies (the same rules as {@link JsonResponseUtils}).
 */
public class StringUtils {

	/** True for null, "" and whitespace only. */
	public static boolean isBlank(String text) {
		return JsonResponseUtils.isBlank(text);
	}

	/** True when the reply's code is 200; otherwise the reply's message is shown. */
	public static boolean isSuccess(String json) {
		return JsonResponseUtils.isSuccess(json);
	}
}
