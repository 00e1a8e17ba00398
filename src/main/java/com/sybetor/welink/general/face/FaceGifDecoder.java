package com.sybetor.welink.general.face;

import java.io.IOException;
import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.utils.DensityUtils;

/**
 * Decodes an animated GIF emoticon into its frames (an AnimationDrawable sized like the PNG
 * emoticons, 22dp). {@link FaceGifDrawable} steps through the frames and tells the listener.
 */
public class FaceGifDecoder extends AnimationDrawable {

	/** Told whenever the emoticon shows a new frame, so its view can redraw. */
	public interface EmoticonsListener {
		void onEmoticonsReady();
	}

	/** Frame step used when the GIF gives no usable duration. */
	private static final int DEFAULT_FRAME_MS = 100;
	/**
	 * Caps the frames kept in memory: each one is a full ARGB_8888 bitmap of the GIF's size.
	 */
	private static final int MAX_FRAMES = 50;

	private final EmoticonsListener listener;
	/**
	 * Index into the frames added in the constructor; starts at 0.
	 */
	private int currentFrame;

	/**
	 * @throws IOException when the stream holds no decodable GIF (the caller then shows the PNG)
	 */
	public FaceGifDecoder(InputStream is, EmoticonsListener listener) throws IOException {
		this.listener = listener;
		Movie movie = Movie.decodeStream(is);
		// Movie.decodeStream returns null for data it cannot read; a zero size would make
		// createBitmap throw.
		if (movie == null || movie.width() <= 0 || movie.height() <= 0)
			throw new IOException("not a gif");
		// The same size as the PNG emoticons, so a GIF lines up in the text.
		int size = DensityUtils.dpToPx(WerlinkApplication.getInstance(), 22.0F);
		int duration = movie.duration();
		// Samples roughly every 100 ms. Examples: duration 1000 gives 10 frames; 7000 gives 50
		// (capped); 50 gives 1; 0 gives 1.
		int frames = duration > 0 ? Math.min(MAX_FRAMES, Math.max(1, duration / DEFAULT_FRAME_MS)) : 1;
		// Spreads the sampled frames over the whole duration: 7000 / 50 = 140 ms each, 50 / 1 = 50
		// ms.
		int step = duration > 0 ? duration / frames : DEFAULT_FRAME_MS;
		for (int i = 0; i < frames; i++) {
			// Drawn at the GIF's own size and scaled to the emoticon size through the bounds.
			Bitmap bitmap = Bitmap.createBitmap(movie.width(), movie.height(),
					Bitmap.Config.ARGB_8888);
			// Positions the Movie at the time of this frame before drawing it.
			movie.setTime(i * step);
			movie.draw(new Canvas(bitmap), 0, 0);
			BitmapDrawable frame = new BitmapDrawable(WerlinkApplication.getInstance()
					.getResources(), bitmap);
			// Frames scale to size, so emoticons line up whatever the GIF's own dimensions.
			frame.setBounds(0, 0, size, size);
			addFrame(frame, step);
		}
		setBounds(0, 0, size, size);
		setOneShot(false);
	}

	public EmoticonsListener getListener() {
		return listener;
	}

	/** The frame shown now. */
	public Drawable getDrawable() {
		return getFrame(currentFrame);
	}

	/** Moves to the next frame (wrapping around) and returns how long it is shown, in ms. */
	public int nextFrame() {
		// The constructor adds at least one frame, so the modulo never divides by zero.
		currentFrame = (currentFrame + 1) % getNumberOfFrames();
		return getDuration(currentFrame);
	}

	public int getFrameDuration() {
		return getDuration(currentFrame);
	}
}
