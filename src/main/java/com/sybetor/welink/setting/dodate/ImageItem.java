package com.sybetor.welink.setting.dodate;

import java.io.Serializable;

/**
 * One local media file found by a MediaStore scan (image, video or audio). The scanners fill the
 * public fields directly; the pickers flip isSelected.
 */
public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/** MediaStore _ID of the file. */
	public String imageId;
	/** Path of the thumbnail, null when MediaStore holds none. */
	public String thumbnailPath;
	/** Absolute path of the file itself. */
	public String imagePath;
	/** Rotation in degrees as MediaStore gives it ("0", "90", ...), may be null. */
	public String orientation;
	/** File size in bytes. */
	public int size;
	/** Title of a video or audio file. */
	public String title;
	/** Play length of a video or audio file, e.g. "03:05". */
	public String length;
	/** Whether the picker has this item selected. */
	public boolean isSelected = false;

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
