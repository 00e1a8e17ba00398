/*
 * Test helpers that act on the publish screens the way a user would, driven by Robolectric on the
 * main looper. locateAt and categoriesReady reset static state that openForm relies on:
 * LocationHelper's client fields and CategoryDao's database field. openForm walks the category
 * list, the sub-category screen and the attribute form. pickArea follows each picker started for a
 * result, hands each finished page's result back to the page that opened it, and stops when a
 * result reaches the original host. View lookups are depth-first walks, and rows are matched by
 * their text.
 */
package com.sybetor.welink.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.database.CategoryDao;
import com.sybetor.welink.map.domain.LocationHelper;
import com.sybetor.welink.release.ui.activity.ChooseAttributeActivity;
import com.sybetor.welink.release.ui.activity.ChooseCategoryActivity;
import com.sybetor.welink.release.ui.activity.ChooseOneCategoryActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowActivity;

import static com.sybetor.welink.AppTestSupport.app;
import static com.sybetor.welink.AppTestSupport.follow;
import static com.sybetor.welink.AppTestSupport.idleUntil;
import static com.sybetor.welink.AppTestSupport.launch;
import static com.sybetor.welink.AppTestSupport.settle;
import static com.sybetor.welink.AppTestSupport.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the publish screens: pick a category, type, pick areas through the pickers. */
final class PublishScreens {

	private PublishScreens() {
	}

	/** Gives the device a last known network fix, which the Baidu stand-in reports. */
	static void locateAt(double latitude, double longitude) {
		// Both static fields are reset so that the next location request builds its client again
		// instead of reusing the earlier test's one.
		LocationHelper.locationClient = null; // the client keeps the context of an earlier test's app
		LocationHelper.started = false;
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	static Field databaseField() throws Exception {
		Field f = CategoryDao.class.getDeclaredField("database");
		f.setAccessible(true);
		return f;
	}

	/** Copies the category database as MainActivity does on start, and waits for it. */
	static void categoriesReady() throws Exception {
		Field f = databaseField();
		// Nulling the field first makes the wait below see this preload's open, not a database
		// left from an earlier call.
		f.set(null, null);
		CategoryDao.preloadCategories();
		// Waits up to 10000 ms for the field to become non-null. A reflection failure is rethrown
		// unchecked because the lambda cannot throw a checked exception.
		assertTrue("category database not opened", idleUntil(() -> {
			try {
				return f.get(null) != null;
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}, 10000));
	}

	/** Top category list → sub-category screen → its "all" row, then the attribute form once built. */
	static ChooseAttributeActivity openForm(String topCategory, String subCategory, boolean attention) {
		Intent start = new Intent(app(), ChooseOneCategoryActivity.class).putExtra("isAttention", attention);
		ChooseOneCategoryActivity one = launch(ChooseOneCategoryActivity.class, start);
		clickRow((ListView) one.findViewById(R.id.lv), topCategory + "\n"); // a whole line: 房产's text holds 二手房
		ChooseCategoryActivity two = follow(ChooseCategoryActivity.class, 5000);
		View screen = two.getWindow().getDecorView();
		// The lists are not filled when the activity starts. The wait lasts until some AdapterView
		// has an adapter, and the layout then decides which branch follows.
		assertTrue(idleUntil(() -> adapterViews(screen, new ArrayList<AdapterView<?>>()).size() > 0, 10000));
		// Whether lv_category_two is a ListView tells which layout the sub-category screen
		// inflated.
		if (two.findViewById(R.id.lv_category_two) instanceof ListView) {
			// the general two-pane picker: sub-category on the left, its "all" row on the right
			clickRow((ListView) two.findViewById(R.id.lv_category_two), subCategory);
			ListView leaves = (ListView) two.findViewById(R.id.lv_category_three);
			// Row 0 of the right pane must be the "all" row, whose text holds 所有 followed by the
			// sub-category name. It is clicked through its title view.
			assertTrue(idleUntil(() -> leaves.getAdapter() != null && texts(row(leaves, 0)).contains("所有" + subCategory), 10000));
			row(leaves, 0).findViewById(R.id.tv_category_title).performClick();
		} else {
			// the special grids (logistics, estate, travel, help)
			clickAnyRow(screen, subCategory);
		}
		ChooseAttributeActivity form = follow(ChooseAttributeActivity.class, 5000);
		// attributeViews is still empty until the form is built, so the form is returned only once
		// it holds at least one attribute.
		assertTrue("form not built", idleUntil(() -> !form.attributeViews.isEmpty(), 10000));
		return form;
	}

	/**
	 * Collects depth-first into the caller's list and returns that same list. An AdapterView with
	 * an adapter is added and its children are not searched. One without an adapter is searched
	 * like any ViewGroup.
	 */
	static List<AdapterView<?>> adapterViews(View v, List<AdapterView<?>> found) {
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null)
			found.add((AdapterView<?>) v);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				adapterViews(((ViewGroup) v).getChildAt(i), found);
		return found;
	}

	static void clickAnyRow(View root, String text) {
		for (AdapterView<?> list : adapterViews(root, new ArrayList<AdapterView<?>>()))
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// Each row is built fresh with a null convertView. Clicks therefore land on these
				// detached views, not on what the list displays.
				View v = list.getAdapter().getView(i, null, list);
				// A clickable TextView inside the row is tried first. The whole row matches only
				// when its combined trimmed text equals the label exactly.
				TextView label = clickableText(v, text);
				if (label != null) {
					label.performClick(); // rows holding several tappable names
					return;
				}
				if (texts(v).trim().equals(text)) {
					list.performItemClick(v, i, list.getAdapter().getItemId(i));
					return;
				}
			}
		// Reached only when no adapter view on the screen had a matching row.
		throw new AssertionError("no row '" + text + "'");
	}

	private static TextView clickableText(View v, String text) {
		// Only TextViews with a click listener count, and the match is exact after trimming, so a
		// label inside a longer text does not match.
		if (v instanceof TextView && v.hasOnClickListeners() && ((TextView) v).getText().toString().trim().equals(text))
			return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = clickableText(((ViewGroup) v).getChildAt(i), text);
				if (t != null)
					return t;
			}
		return null;
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static void clickRow(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = row(list, i);
			// Unlike clickAnyRow, this is a substring match and the first such row wins. openForm
			// adds a trailing newline to the top category for this reason.
			if (texts(v).contains(text)) {
				list.performItemClick(v, i, list.getAdapter().getItemId(i));
				return;
			}
		}
		throw new AssertionError("no row '" + text + "' in " + texts(list));
	}

	static void type(ChooseAttributeActivity form, String attribute, String text) {
		((EditText) form.attributeViews.get(attribute).getShowView().findViewById(R.id.et_attribute)).setText(text);
	}

	/**
	 * Taps an attribute's value and goes through the pickers it opens, choosing the rows of path in
	 * turn; each page's result goes back to the page that opened it, down to the form.
	 */
	static void pickArea(Activity host, View valueView, String... path) {
		// Drains the host's record of result-starts, so nextForResult below only sees what the tap
		// starts.
		while (shadowOf(host).getNextStartedActivityForResult() != null)
			; // forget what was started before
		valueView.performClick();
		// chain and opened grow and shrink together. opened.get(i) is the intent that started
		// chain.get(i), with null for the host, so a finished page's result goes back with the
		// intent that started it.
		List<Activity> chain = new ArrayList<Activity>();
		List<Intent> opened = new ArrayList<Intent>();
		chain.add(host);
		opened.add(null);
		Intent pending = nextForResult(host);
		int step = 0;
		while (true) {
			if (pending != null) {
				// A new picker is launched and pushed. It may start another page at once, so its
				// record is checked again before anything is clicked.
				Activity page = launchIntent(pending);
				chain.add(page);
				opened.add(pending);
				settle(100);
				pending = nextForResult(page);
				continue;
			}
			Activity top = chain.get(chain.size() - 1);
			// A finishing page is popped, and its result code and intent are handed to the page
			// below. Once only the host remains, the walk ends.
			if (top.isFinishing()) {
				chain.remove(chain.size() - 1);
				Activity parent = chain.get(chain.size() - 1);
				shadowOf(parent).receiveResult(opened.remove(opened.size() - 1), shadowOf(top).getResultCode(),
						shadowOf(top).getResultIntent());
				if (chain.size() == 1)
					return;
				// The parent may react to the result by starting another page, such as a
				// second-level list, which the next pass launches.
				pending = nextForResult(parent);
				continue;
			}
			// All path entries are used, yet a page is still open, so the path was too short.
			if (step == path.length)
				throw new AssertionError("picker still open after " + step + " choices: " + texts(top.getWindow().getDecorView()));
			View decor = top.getWindow().getDecorView();
			// Waits up to 10000 ms for the first visible ListView to have at least one row.
			assertTrue("no list on " + top, idleUntil(() -> {
				ListView l = visibleList(decor);
				return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 0;
			}, 10000));
			// Each entry is used once. A two-entry path clicks one row on each of two successive
			// lists.
			clickRow(visibleList(decor), path[step++]);
			pending = nextForResult(top);
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity launchIntent(Intent intent) {
		try {
			return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The next activity started for a result (the record is app-wide and also holds plain starts). */
	static Intent nextForResult(Activity a) {
		ShadowActivity.IntentForResult r;
		// Entries with a negative request code come from plain starts in the same queue and are
		// skipped. The result is the first result-start, or null once the queue is empty.
		while ((r = shadowOf(a).getNextStartedActivityForResult()) != null)
			if (r.requestCode >= 0)
				return r.intent;
		return null;
	}

	static ListView visibleList(View v) {
		// A view that is not VISIBLE hides its whole subtree. The first visible ListView in
		// depth-first order is returned.
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof ListView)
			return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = visibleList(((ViewGroup) v).getChildAt(i));
				if (l != null)
					return l;
			}
		return null;
	}

	static String value(ChooseAttributeActivity form, String attribute) {
		// Reads the same view pickArea taps, so it returns whatever the picker result wrote there.
		return ((TextView) form.attributeViews.get(attribute).getShowView().findViewById(R.id.tv_value_attribute)).getText().toString();
	}
}
