/*
 * Serializable audio album that holds a name, an item count and a list of ImageItem entries; all
 * three stay null or 0 until assigned.
 */
package com.sybetor.welink.setting.dodate;

import java.io.Serializable;
import java.util.List;

/**
 * 音频相册
 */
public class AudioBucket implements Serializable {

	public String bucketName = null;
	public int count = 0;
	public List<ImageItem> audioList = null;
}
