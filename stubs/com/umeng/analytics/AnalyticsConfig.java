// Stand-in for Umeng analytics: the encryption switch for reports, kept as given (nothing is sent anywhere).
package com.umeng.analytics;

public class AnalyticsConfig {
	static boolean encrypt;

	public static void enableEncrypt(boolean enable) {
		encrypt = enable;
	}
}
