/*
 * Serializable video album that holds a name, a count shown by FileBrowseAdapter with a video
 * suffix, and a list of ImageItem entries.
 */
package com.sybetor.welink.setting.dodate;

import java.io.Serializable;
import java.util.List;

/**
 * 视频应用相册
 * 
 */
public class VideoBucket implements Serializable {
	public String bucketName = null;
	public int count = 0;
	public List<ImageItem> videoList = null;
}
