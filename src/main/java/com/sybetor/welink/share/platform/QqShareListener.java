/*
 * Forwards ShareSDK callbacks for QQ friend shares to a ShareActionListener with the stored type
 * code. It uses the same mapping as DefaultShareListener: error to onDelete, completion to onLike,
 * cancel to onReport.
 */
package com.sybetor.welink.share.platform;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.share.engine.ShareActionListener;

import java.util.HashMap;

class QqShareListener implements PlatformActionListener {
	private final ShareActionListener listener;
	private final int type;
	
	QqShareListener(ShareActionListener listener, int type) {
		this.listener = listener;
		this.type = type;
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		
		// The error message is shown even when listener is null, and before the listener is told.
		WerlinkApplication.getInstance().showError("分享到qq好友出现异常");
		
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
