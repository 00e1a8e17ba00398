/*
 * Callback for like, delete and report actions on the item at a given list position.
 */
package com.sybetor.welink.share.engine;

public interface ShareActionListener {
	
	void onLike(int position);
	
	void onDelete(int position);
	
	void onReport(int position);
}
