/*
 * Declares the operations that turn share-service JSON response strings into share, share-comment
 * and comment-activity objects, extending BaseEngine. Each method takes the raw response text and
 * returns one parsed object or a list.
 */
package com.sybetor.welink.share.engine;

import com.sybetor.welink.release.engine.BaseEngine;
import com.sybetor.welink.share.domain.Share;
import com.sybetor.welink.share.domain.ShareComment;
import com.sybetor.welink.share.domain.ShareNewsComment;

import java.util.List;

public interface ShareEngine extends BaseEngine {
	
	// 单条分享的返回结果
	public Share parseShare(String result);
	
	// 分享列表
	public List<Share> parseShareList(String result);
	
	// 分享详情
	public Share parseShareDetail(String result);
	
	// 分享评论列表
	public List<ShareComment> parseComments(String result);
	
	// 分享卡片列表
	public List<Share> parseShareCards(String result);
	
	// 分享评论动态
	public List<ShareNewsComment> parseNewsComments(String result);
}
