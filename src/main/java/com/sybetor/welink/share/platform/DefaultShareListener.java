/*
 * Adapts ShareSDK platform callbacks to the app's ShareActionListener, passing along the type code
 * given at construction. An error calls onDelete, a completed share calls onLike and a cancel
 * calls onReport. A null listener makes every callback a no-op. ShareHelper attaches it to QZone
 * shares.
 */
package com.sybetor.welink.share.platform;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.sybetor.welink.share.engine.ShareActionListener;

import java.util.HashMap;

class DefaultShareListener implements PlatformActionListener {
	private final ShareActionListener listener;
	private final int type;
	
	DefaultShareListener(ShareActionListener listener, int type) {
		this.listener = listener;
		this.type = type;
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (listener != null) {
			listener.onDelete(type);
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		if (listener != null) {
			listener.onLike(type);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (listener != null) {
			listener.onReport(type);
		}
	}

}
