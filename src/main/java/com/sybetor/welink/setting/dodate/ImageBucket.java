/*
 * Serializable album with its name, its images and a count.
 */
package com.sybetor.welink.setting.dodate;

import java.io.Serializable;
import java.util.List;

/**
 * One image album (MediaStore BUCKET_ID) with its images.
 */
public class ImageBucket implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts at 0 and is set apart from imageList; getCount returns this field, not the list size.
	 */
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;

	public List<ImageItem> getImageList() {
		return imageList;
	}

	public int getCount() {
		return count;
	}
}
