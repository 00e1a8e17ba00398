/*
 * Groups manifest-level names: a custom push-message permission and the chat service's component
 * name.
 */
package com.sybetor.welink;

public final class AppConstants {
	
	public static final class ManifestNames {
		public static final String PUSH_MESSAGE_PERMISSION = "com.sybetor.welink.permission.JPUSH_MESSAGE";
		public static final String CHAT_SERVICE_NAME = "com.sybetor.welink.chat.main.service.Werlink_SERVICE";

	}
}
