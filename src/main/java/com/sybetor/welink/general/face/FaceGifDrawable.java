package com.sybetor.welink.general.face;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.style.DynamicDrawableSpan;

/**
 * A text span that shows an animated GIF emoticon: it draws the current frame of its
 * {@link FaceGifDecoder} and advances the frames on the main thread, telling the decoder's
 * listener after each step.
 */
public class FaceGifDrawable extends DynamicDrawableSpan {

	private final FaceGifDecoder decoder;
	/**
	 * Bound to the main looper so frame steps and listener calls run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Re-posts itself after each frame, so it keeps running until stop() removes it.
	 */
	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			int delay = decoder.nextFrame();
			if (decoder.getListener() != null)
				decoder.getListener().onEmoticonsReady();
			// The delay is the length of the frame now shown.
			handler.postDelayed(this, delay);
		}
	};

	public FaceGifDrawable(FaceGifDecoder decoder) {
		super(DynamicDrawableSpan.ALIGN_BOTTOM);
		this.decoder = decoder;
		// A single frame has nothing to animate, so no callback is scheduled.
		if (decoder.getNumberOfFrames() > 1)
			handler.postDelayed(step, decoder.getFrameDuration());
	}

	@Override
	public Drawable getDrawable() {
		return decoder.getDrawable();
	}

	/** Stops the animation. */
	public void stop() {
		// Must be called when the span is no longer shown; until then the pending callback keeps
		// the decoder and its bitmaps alive.
		handler.removeCallbacks(step);
	}
}
