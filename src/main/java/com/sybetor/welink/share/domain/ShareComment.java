/*
 * Holds one comment on a share, along with its replies, and converts it to and from Android
 * database rows. valuesShareComment turns a comment into a ContentValues with eleven column keys.
 * shareCommentCursor rebuilds a comment from the current cursor row using the same keys.
 * shareReplyCursor drains a cursor into ShareReply objects. The _id, message and replys fields are
 * in neither mapping, so they live only in memory or in Java serialization.
 */
package com.sybetor.welink.share.domain;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享评论
 * 
 */
public class ShareComment implements Serializable {

	private Integer _id;
	private String commentId;// 评论Id
	private String shareId;// 分享Id
	private String commentUsername;// 评论者用户名
	private String commentHeaderUrl;// 评论头像
	/**
	 * Defaults to an empty string, so a comment whose nickname was never set writes "" rather than
	 * null under commentNickname.
	 */
	private String commentNickname = "";// 评论者昵称
	private String commentContent;// 评论内容
	private Long commentTime;// 评论时间
	/**
	 * Filled separately, for example from shareReplyCursor; valuesShareComment ignores it, so
	 * replies must be stored as their own rows.
	 */
	private List<ShareReply> replys;// 回复列表
	/**
	 * Also defaults to an empty string, but shareCommentCursor overwrites it with whatever the
	 * replyId column holds, which may be null.
	 */
	private String replyId = "";// 回复Id
	private String replyUsername;// 被回复用户名
	private String replyNickname;// 被回复用户昵称
	private String itype;// 消息类型

	public String getItype() {
		return itype;
	}

	public void setItype(String itype) {
		this.itype = itype;
	}

	public List<ShareReply> getReplys() {
		return replys;
	}

	public void setReplys(List<ShareReply> replys) {
		this.replys = replys;
	}

	/**
	 * Neither written by valuesShareComment nor read by shareCommentCursor, and left out of
	 * toString.
	 */
	private String message;

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getShareId() {
		return shareId;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public String getCommentUsername() {
		return commentUsername;
	}

	public void setCommentUsername(String commentUsername) {
		this.commentUsername = commentUsername;
	}

	public String getCommentHeaderUrl() {
		return commentHeaderUrl;
	}

	public void setCommentHeaderUrl(String commentHeaderUrl) {
		this.commentHeaderUrl = commentHeaderUrl;
	}

	public String getCommentNickname() {
		return commentNickname;
	}

	public void setCommentNickname(String commentNickname) {
		this.commentNickname = commentNickname;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public Long getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(Long commentTime) {
		this.commentTime = commentTime;
	}

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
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

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "ShareComment [_id=" + _id + ", commentId=" + commentId
				+ ", shareId=" + shareId + ", commentUsername="
				+ commentUsername + ", commentHeaderUrl=" + commentHeaderUrl
				+ ", commentNickname=" + commentNickname + ", commentContent="
				+ commentContent + ", commentTime=" + commentTime + ", replys="
				+ replys + ", replyId=" + replyId + ", replyUsername="
				+ replyUsername + ", replyNickname=" + replyNickname
				+ ", itype=" + itype + "]";
	}

	/**
	 * 将ShareComment类对象转化为ContentValues
	 */
	public static ContentValues valuesShareComment(ShareComment comment) {
		// Each key here must match a column name that shareCommentCursor reads back; renaming one
		// side without the other breaks the round trip.
		ContentValues values = new ContentValues();
		values.put("shareId", comment.getShareId());
		values.put("commentId", comment.getCommentId());
		values.put("commentUsername",
				comment.getCommentUsername());
		values.put("commentHeaderUrl",
				comment.getCommentHeaderUrl());
		values.put("replyId", comment.getReplyId());
		values.put("replyUsername",
				comment.getReplyUsername());
		values.put("replyNickname",
				comment.getReplyNickname());
		values.put("commentNickname",
				comment.getCommentNickname());
		values.put("commentContent",
				comment.getCommentContent());
		values.put("itype", comment.getItype());
		// Put as a Long, so a null commentTime is stored as a null value rather than 0.
		values.put("commentTime", comment.getCommentTime());
		return values;
	}

	/**
	 * 游标形式转为ShareComment
	 */
	public static ShareComment shareCommentCursor(Context context, Cursor cursor) {
		// Reads only the row the cursor already points at and never moves it, so the caller must
		// position the cursor first, for example with moveToNext, before each call.
		ShareComment comment = new ShareComment();
		comment.setShareId(cursor.getString(cursor
				.getColumnIndex("shareId")));
		comment.setCommentId(cursor.getString(cursor
				.getColumnIndex("commentId")));
		comment.setCommentUsername(cursor.getString(cursor
				.getColumnIndex("commentUsername")));
		comment.setCommentHeaderUrl(cursor.getString(cursor
				.getColumnIndex("commentHeaderUrl")));
		comment.setReplyId(cursor.getString(cursor
				.getColumnIndex("replyId")));
		comment.setReplyUsername(cursor.getString(cursor
				.getColumnIndex("replyUsername")));
		comment.setReplyNickname(cursor.getString(cursor
				.getColumnIndex("replyNickname")));
		comment.setCommentNickname(cursor.getString(cursor
				.getColumnIndex("commentNickname")));
		comment.setCommentContent(cursor.getString(cursor
				.getColumnIndex("commentContent")));
		comment.setItype(cursor.getString(cursor
				.getColumnIndex("itype")));
		// getLong returns a primitive that is boxed into the Long field, so after this call
		// commentTime is never null.
		comment.setCommentTime(cursor.getLong(cursor
				.getColumnIndex("commentTime")));
		return comment;
	}

	/**
	 * 游标形式转为ShareReply列表
	 */
	public static List<ShareReply> shareReplyCursor(Cursor cursor) {
		// Iteration starts from the cursor's current position. A freshly queried cursor sits
		// before the first row, so every row is read. An empty cursor gives an empty list, never
		// null. The cursor is left past the last row and is not closed here.
		List<ShareReply> replys = new ArrayList<ShareReply>();
		while (cursor.moveToNext()) {
			// Only seven of the nine columns that ShareReply.valuesShareComment writes are read
			// here, so replyId, shareId and _id stay null on each reply built.
			ShareReply reply = new ShareReply();
			reply.setShareCommentId(cursor.getString(cursor
					.getColumnIndex("shareCommentId")));
			reply.setReplyUsername(cursor.getString(cursor
					.getColumnIndex("replyUsername")));
			reply.setReplyNickname(cursor.getString(cursor
					.getColumnIndex("replyNickname")));
			reply.setOtherReplyUsername(cursor.getString(cursor
					.getColumnIndex("otherReplyUsername")));
			reply.setOtherReplyNickname(cursor.getString(cursor
					.getColumnIndex("otherReplyNickname")));
			reply.setContent(cursor.getString(cursor
					.getColumnIndex("content")));
			reply.setReplyTime(cursor.getLong(cursor
					.getColumnIndex("replyTime")));
			replys.add(reply);
		}
		return replys;
	}

}
