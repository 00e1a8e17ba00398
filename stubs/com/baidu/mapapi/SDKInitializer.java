// Stand-in for Baidu Map SDK: initialize would load the native map engine; here there is no engine, it only keeps the context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context context;

	public static void initialize(Context ctx) {
		context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	/** Stand-in helper: the context given to initialize, for the geocoder. */
	public static Context getContext() {
		return context;
	}
}
