package com.sybetor.welink.setting.dodate;

import java.io.Serializable;
import java.util.List;

/**
 * Result of one image scan: every image found, and the same images grouped by album.
 */
public class Image implements Serializable {

	private static final long serialVersionUID = 1L;

	/** All images of the scan, in scan order. */
	public List<ImageItem> imageItems;
	/** The albums; each holds its own images. */
	public List<ImageBucket> buckets;

	/**
	 * Returns the field itself, not a copy, so changes show in the scan result.
	 */
	public List<ImageItem> getImageItems() {
		return imageItems;
	}

	public List<ImageBucket> getBuckets() {
		return buckets;
	}
}
