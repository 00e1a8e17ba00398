package com.sybetor.welink;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.sybetor.welink.chat.applib.database.DbHelper;
import com.sybetor.welink.chat.applib.database.InviteMessageDao;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** The host's part shared by the tests: back end, permissions, looper, started activities. */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Starts the back-end replacement with nothing stored, and grants what a user would. */
	public static void startFresh() {
		// Reset comes after start, so every test begins with an empty store.
		BackendServer.start();
		BackendServer.reset();
		shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
		// The chat database helper is a JVM-wide singleton made with the first test's app: open
		// this test's database instead, as the app does after a logout.
		DbHelper.getInstance(app()).closeDB();
		new InviteMessageDao(app());
		// Opening the writable database now creates this test's database under this test's app
		// before any screen reaches it.
		DbHelper.getInstance(app()).getWritableDatabase();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds (network replies come on other threads). */
	public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
		// Under Robolectric the main looper is paused, so queued main-thread work only runs when
		// idle() is called.
		return runUntil(() -> shadowOf(Looper.getMainLooper()).idle(), condition, timeoutMillis);
	}

	/** Runs the step every 20 ms until the condition holds; false when the time is up first. */
	public static boolean runUntil(Runnable step, BooleanSupplier condition, long timeoutMillis) {
		// Milliseconds to nanoseconds, e.g. 20000 ms becomes 20,000,000,000 ns; nanoTime is used
		// because it does not jump with the wall clock.
		long end = System.nanoTime() + timeoutMillis * 1_000_000L;
		while (true) {
			// The step always runs and the condition is always checked at least once, even with a
			// zero timeout.
			step.run();
			if (condition.getAsBoolean())
				return true;
			// The condition is tested before the deadline, so a condition met on the last pass
			// still returns true.
			if (System.nanoTime() > end)
				return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupted wait ends like a time-out, with false.
				return false;
			}
		}
	}

	/** Lets queued work and pending replies finish. */
	public static void settle(long millis) {
		// The condition never holds, so this always runs for the full time.
		idleUntil(() -> false, millis);
	}

	public static <T extends Activity> T launch(Class<T> type) {
		// setup() drives create, start, resume and visible, so the returned activity has its views
		// in place.
		return Robolectric.buildActivity(type).setup().get();
	}

	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next activity the app started, or null. */
	public static Intent nextStarted() {
		// Each call takes one intent off the queue, so it is gone for later callers.
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Waits for the app to start an activity of this type and launches it with its intent. */
	public static <T extends Activity> T follow(Class<T> type, long timeoutMillis) {
		// A one-element array, because the lambda cannot assign a local variable.
		Intent[] found = new Intent[1];
		idleUntil(() -> {
			Intent next;
			// Drains the whole queue: started intents of other types are dropped, not kept for
			// later.
			while ((next = nextStarted()) != null) {
				// Intents with no component are skipped.
				if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		}, timeoutMillis);
		// Throws instead of returning null, so callers can use the result directly.
		if (found[0] == null)
			throw new AssertionError("not started: " + type.getName());
		return launch(type, found[0]);
	}

	/** All visible texts under a view, for assertions on what a screen shows. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	/** The shown row of a list whose texts contain this text. */
	public static View row(ListView list, String text) {
		// Only rows currently laid out as children are searched; rows scrolled off screen are not
		// found.
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).contains(text))
				return list.getChildAt(i);
		throw new AssertionError("no row showing " + text);
	}

	/** The first view of this type under root, depth first, or null. */
	public static <V extends View> V find(View root, Class<V> type) {
		// Pre-order: root itself is checked first, then each child's subtree in order.
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				V v = find(((ViewGroup) root).getChildAt(i), type);
				if (v != null)
					return v;
			}
		return null;
	}

	/** The root view of the window shown last (a popup or dialog over the screen). */
	public static View topWindow() {
		try {
			// WindowManagerGlobal is not in the public SDK, so it is reached by reflection.
			Class<?> g = Class.forName("android.view.WindowManagerGlobal");
			Object global = g.getMethod("getInstance").invoke(null);
			String[] names = (String[]) g.getMethod("getViewRootNames").invoke(global);
			// The last root name is taken as the topmost window; with no window at all the index
			// is -1 and this throws.
			return (View) g.getMethod("getRootView", String.class).invoke(global, names[names.length - 1]);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void collect(View view, StringBuilder out) {
		// An invisible or gone view hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}
}
