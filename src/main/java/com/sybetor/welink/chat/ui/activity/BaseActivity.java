package com.sybetor.welink.chat.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.sybetor.welink.chat.applib.helper.BaseChatHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the chat screens (and the splash screen): no title bar; a screen coming to the front
 * clears the pending chat notification; Umeng session tracking; back(View) for layout buttons.
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before any content is set, or the window rejects the feature; before super is
		// early enough.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A chat screen in front: the new-message notification is no longer needed.
		BaseChatHelper helper = BaseChatHelper.getInstance();
		// Either may be null before the chat helper is set up.
		if (helper != null && helper.getNotifier() != null)
			helper.getNotifier().reset();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** The back button of the title bars (android:onClick="back"). */
	public void back(View view) {
		finish();
	}
}
