/*
 * Drives the app from its launcher screen through each screen it opens by itself and reports where
 * it ends. The one test starts the back-end replacement and builds the first activity. It then
 * repeatedly advances the main looper's clock and launches whichever activity was started, for up
 * to ten hops; the last activity built is the one reported. Its visible texts are gathered by a
 * recursive walk, and its view tree is laid out at a fixed size and drawn into a PNG file.
 */
package com.sybetor.welink;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): does the host's part. Robolectric builds the app from the
 * manifest (WerlinkApplication.onCreate), this class starts the back-end replacement, launches the
 * launcher activity, runs the main looper so SplashHandler moves on, follows each started
 * activity, then prints the screen reached with its texts and writes it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		BackendServer.start();
		Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		System.out.println("Started: " + SplashActivity.class.getName());
		for (int step = 0; step < 10; step++) {
			// Each hop advances the clock by 3 s so that delayed posts run; a screen that starts
			// nothing within that time ends the loop through the null check below.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null)
				break;
			// The class named by the intent's component is loaded and checked to be an Activity;
			// asSubclass throws ClassCastException for any other class.
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			System.out.println("Started: " + type.getName());
			activity = Robolectric.buildActivity(type, next).setup().get();
		}
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("Screen reached: " + activity.getClass().getName());
		System.out.println("Texts shown: " + texts);
		// Measuring and laying out at exactly 480×800 px makes the drawing fill the bitmap of the
		// same size, whatever the emulated display is.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target directory must already
		// exist or FileOutputStream throws.
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + png.getAbsolutePath());
	}

	private static void collectTexts(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Empty texts are skipped and each other text is bracketed, so two labels give "[OK]
		// [Cancel] ".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append('[').append(((TextView) view).getText()).append("] ");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}
}
