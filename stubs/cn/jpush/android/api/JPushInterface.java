// Stand-in for JPush: there is no push service; init and the lifecycle calls only keep local state, and
// setAliasAndTags keeps the alias and tags locally and answers the callback with 0 (success).
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
	private static final String TAG = "JPushInterface";

	private static boolean debugMode;
	private static Context appContext;
	private static boolean resumed;
	private static String alias;
	private static Set<String> tags;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		appContext = context == null ? null : context.getApplicationContext();
		if (debugMode) {
			Log.d(TAG, "init (local stand-in, no push service)");
		}
	}

	public static void onResume(Context context) {
		resumed = true;
	}

	public static void onPause(Context context) {
		resumed = false;
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		if (alias != null) {
			JPushInterface.alias = alias;
		}
		if (tags != null) {
			JPushInterface.tags = new LinkedHashSet<String>(tags);
		}
		if (debugMode) {
			Log.d(TAG, "setAliasAndTags alias=" + alias + " tags=" + tags);
		}
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}
}
