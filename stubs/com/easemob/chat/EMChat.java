// Stand-in for the chat SDK (com.easemob): the SDK entry point; init keeps the application context.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat INSTANCE = new EMChat();

	private Context appContext;

	public static EMChat getInstance() {
		return INSTANCE;
	}

	public synchronized void init(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}
}
