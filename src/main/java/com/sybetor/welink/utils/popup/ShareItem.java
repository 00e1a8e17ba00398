/*
 * Plain data for one share target: a drawable resource id and the label shown under it.
 */
package com.sybetor.welink.utils.popup;

/**
 * 分享的item
 */
public class ShareItem {

	public int iconRes;
	public String name;

}
