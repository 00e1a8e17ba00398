/*
 * Represents one reply in a comment thread and turns it into ContentValues for storage. The
 * reverse direction lives in ShareComment.shareReplyCursor, which fills only seven of the nine
 * columns written here. As a result, replyId and shareId do not survive a round trip through that
 * method.
 */
package com.sybetor.welink.share.domain;

import android.content.ContentValues;

import java.io.Serializable;

public class ShareReply implements Serializable {

	private Integer _id;
	private String replyId;// 回复Id
	private String shareCommentId;// 评论表Id
	/**
	 * Backs two accessor pairs, getShareId/setShareId and getReleaseId/setReleaseId. Either pair
	 * reads or changes the same value, and toString prints it under the label releaseId.
	 */
	private String shareId;//分享表Id
	private String replyUsername;// 回复者用户名
	private String replyNickname;// 回复者昵称
	private String otherReplyUsername;// 被回复者用户名
	private String otherReplyNickname;// 被回复者昵称
	private String content;// 回复内容
	private Long replyTime;// 回复时间

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public String getShareCommentId() {
		return shareCommentId;
	}

	public void setShareCommentId(String shareCommentId) {
		this.shareCommentId = shareCommentId;
	}

	public String getReleaseId() {
		return shareId;
	}

	public void setReleaseId(String shareId) {
		this.shareId = shareId;
	}

	public String getReplyUsername() {
		return replyUsername;
	}

	public void setReplyUsername(String replyUsername) {
		this.replyUsername = replyUsername;
	}

	public String getReplyNickname() {
		return replyNickname;
	}

	public void setReplyNickname(String replyNickname) {
		this.replyNickname = replyNickname;
	}

	public String getOtherReplyUsername() {
		return otherReplyUsername;
	}

	public void setOtherReplyUsername(String otherReplyUsername) {
		this.otherReplyUsername = otherReplyUsername;
	}

	public String getOtherReplyNickname() {
		return otherReplyNickname;
	}

	public void setOtherReplyNickname(String otherReplyNickname) {
		this.otherReplyNickname = otherReplyNickname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(Long replyTime) {
		this.replyTime = replyTime;
	}
	
	public String getShareId() {
		return shareId;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	@Override
	public String toString() {
		return "ShareReply [_id=" + _id + ", replyId=" + replyId
				+ ", shareCommentId=" + shareCommentId + ", releaseId="
				+ shareId + ", replyUsername=" + replyUsername
				+ ", replyNickname=" + replyNickname + ", otherReplyUsername="
				+ otherReplyUsername + ", otherReplyNickname="
				+ otherReplyNickname + ", content=" + content
				+ ", replyTime=" + replyTime + "]";
	}

	/**
	 * 将ShareReply类对象转化为ContentValues
	 */
	public static ContentValues valuesShareComment(ShareReply reply) {
		// _id is not written, so it must come from the table or the caller. Keys must match the
		// column names that ShareComment.shareReplyCursor reads, such as shareCommentId and
		// replyTime.
		ContentValues values = new ContentValues();
		values.put("replyId", reply.getReplyId());
		values.put("shareId", reply.getShareId());
		values.put("shareCommentId",
				reply.getShareCommentId());
		values.put("replyUsername",
				reply.getReplyUsername());
		values.put("replyNickname",
				reply.getReplyNickname());
		values.put("otherReplyUsername",
				reply.getOtherReplyUsername());
		values.put("otherReplyNickname",
				reply.getOtherReplyNickname());
		values.put("content", reply.getContent());
		// Put as a Long, so a null replyTime is stored as a null value rather than 0. Reading it
		// back with getLong gives a primitive, never null.
		values.put("replyTime", reply.getReplyTime());
		return values;
	}

}
