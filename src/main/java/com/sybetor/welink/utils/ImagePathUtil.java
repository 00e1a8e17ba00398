package com.sybetor.welink.utils;

/**
 * Thumbnail urls of a server image path (apath/160/x.jpg, apath/640/x.jpg), as built by
 * {@link ImageUtils2}.
 */
public class ImagePathUtil {

	public static String getSmallThumbPath(String path) {
		return ImageUtils2.getSmallThumbPath(path);
	}

	public static String getLargeThumbPath(String path) {
		return ImageUtils2.getLargeThumbPath(path);
	}
}
