package com.sybetor.welink.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.setting.ui.activity.PersonalActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static com.sybetor.welink.AppTestSupport.app;
import static com.sybetor.welink.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Moving between the profile screens as the user does: results go back to the screen that asked. */
final class Screens {

	private Screens() {
	}

	/** The activity `from` started last (for a result or not), launched with its intent. */
	static <T extends Activity> T opened(Activity from, Class<T> type) {
		// Either queue may hold the launch. Each call consumes one entry, so the next call finds
		// the next launch.
		ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
		Intent intent = r != null ? r.intent : shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		// The class check makes the test fail at a wrong screen instead of building it.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Built from the very intent that was started, so its extras and request reach the new
		// screen.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for child to finish and hands its result to parent. */
	static void finishInto(Activity child, Activity parent) {
		idleUntil(child::isFinishing, 20000);
		// idleUntil does not fail on a timeout, so the finish is asserted here.
		assertEquals(child.getClass().getSimpleName() + " did not finish", true, child.isFinishing());
		// The child's own intent identifies the request, so the parent's onActivityResult gets the
		// request code it started it with.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	static PersonalActivity profile(String uid) {
		Intent i = new Intent(app(), PersonalActivity.class).putExtra("name", uid);
		PersonalActivity p = Robolectric.buildActivity(PersonalActivity.class, i).setup().get();
		// rl_personal is shown only after the profile has loaded from the server.
		idleUntil(() -> p.findViewById(R.id.rl_personal).getVisibility() == View.VISIBLE, 20000);
		return p;
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Picks the row with this text in the popup menu shown last. */
	static void pickInPopup(String row) {
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		assertNotNull("no popup", popup);
		// Every popup menu here lists its rows in pupop_show_other_lv.
		ListView list = (ListView) popup.getContentView().findViewById(R.id.pupop_show_other_lv);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are matched by adapter item, so the items must be the row strings themselves.
			if (row.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError("no row " + row + " in the popup");
	}
}
