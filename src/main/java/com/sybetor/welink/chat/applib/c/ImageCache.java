package com.sybetor.welink.chat.applib.c;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Memory cache of decoded chat images (thumbnails and big images), keyed by local path or url,
 * sized to an eighth of the heap.
 */
public class ImageCache {
	private static ImageCache imageCache;
	private final LruCache<String, Bitmap> cache;

	private ImageCache() {
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// The size is in bytes because sizeOf counts bytes. For example, a 256 MB heap limit gives
		// a 32 MB cache.
		int cacheSize = maxMemory / 8;
		cache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// This counts the pixel bytes of the bitmap. For example, a 100x100 ARGB_8888
				// bitmap is 400 bytes per row times 100 rows, which is 40000.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	public static synchronized ImageCache getInstance() {
		if (imageCache == null) {
			imageCache = new ImageCache();
		}
		return imageCache;
	}

	public Bitmap put(String key, Bitmap value) {
		// A null key or value is dropped and null is returned, because LruCache throws on nulls.
		if (key == null || value == null)
			return null;
		return cache.put(key, value);
	}

	public Bitmap get(String key) {
		if (key == null)
			return null;
		return cache.get(key);
	}
}
