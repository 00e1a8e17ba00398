/*
 * Reports ShareSDK results for Weibo shares to a ShareActionListener with the stored type code:
 * error goes to onDelete, completion to onLike and cancel to onReport. Unlike the other listeners,
 * it shows a message on cancel as well as on error, and it logs the throwable on error.
 */
package com.sybetor.welink.share.platform;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.share.engine.ShareActionListener;
import com.sybetor.welink.utils.LogUtils;

import java.util.HashMap;

class WeiboShareListener implements PlatformActionListener {
	private final ShareActionListener listener;
	private final int type;
	
	WeiboShareListener(ShareActionListener listener, int type) {
		this.listener = listener;
		this.type = type;
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		
		WerlinkApplication.getInstance().showError("分享到微博  出现异常");
		LogUtils.logInfo(t.toString());
		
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
		
		// Shown whether or not a listener was given.
		WerlinkApplication.getInstance().showError("取消微博分享");
		
		if (listener != null) {
			listener.onReport(type);
		}
	}

}
