/*
 * Callback for share screens: the outcome of a request as a method code plus raw result text, and
 * taps on shares, comments and replies.
 */
package com.sybetor.welink.share.engine;

import android.view.View;

import com.sybetor.welink.share.domain.Share;
import com.sybetor.welink.share.domain.ShareComment;

public interface ShareListener {
	// 结果通知(请求方式，执行结果)
	void onResult(int method, String result);

	// 分享点击
	void onShareClick(Share share);

	// 评论点击
	void onCommentClick(Share share, ShareComment comment, View shareView,
			int index);

	// 回复点击
	void onReplyClick(ShareComment comment, Share share);
}
