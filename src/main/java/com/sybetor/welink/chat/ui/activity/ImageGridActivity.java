/*
 * Hosts ImageGridFragment, the image picker, directly in the activity's content view.
 */
package com.sybetor.welink.chat.ui.activity;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

/**
 * 图片选择界面
 * 
 */
public class ImageGridActivity extends Activity {
	private static final String TAG = "ImageGridActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a recreation such as rotation the FragmentManager restores the tagged fragment, so
		// this check keeps a second copy from being added.
		if (getFragmentManager().findFragmentByTag(TAG) == null) {
			final FragmentTransaction ft = getFragmentManager()
					.beginTransaction();
			ImageGridFragment fragment = new ImageGridFragment();
			ft.add(android.R.id.content, fragment, TAG);
			ft.commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
