package com.sybetor.welink.attention;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;

/**
 * Hosts one page fragment the way MainActivity does: added by the support fragment manager into
 * the content container (for the cases that need no more of the main screen).
 */
public class FragmentHost extends FragmentActivity {

	/**
	 * A static hand-off, because Robolectric constructs the activity and nothing can be passed to
	 * its constructor; show calls must not overlap.
	 */
	static Fragment next;
	Fragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout content = new FrameLayout(this);
		// The same container id as MainActivity, so fragment code that looks it up finds it.
		content.setId(com.sybetor.welink.R.id.main_content);
		setContentView(content);
		fragment = next;
		getSupportFragmentManager().beginTransaction().add(com.sybetor.welink.R.id.main_content, fragment)
				.commitAllowingStateLoss();
	}

	static <T extends Fragment> T show(T fragment) {
		next = fragment;
		// setup() runs through resume, so the fragment's view exists when this returns.
		Robolectric.buildActivity(FragmentHost.class).setup().get();
		return fragment;
	}
}
