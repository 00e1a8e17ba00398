/*
 * Comment maps a row of the "comment" table and its nested Reply maps a row of "reply", with
 * @Column naming each stored column. cursor2comment copies the comment row under the cursor, then
 * queries "reply" by that comment's commentId and hands the result to cursor2replys, which turns
 * every remaining row into a Reply. Fields without @Column, the reply list and the displayAllReply
 * flag, live only in memory. The nickname getter falls back to the username when the stored
 * nickname is blank.
 */
package com.sybetor.welink.release.domain;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sybetor.welink.database.orm.annotation.Column;
import com.sybetor.welink.database.orm.annotation.Table;
import com.sybetor.welink.database.DatabaseHelper;
import com.sybetor.welink.utils.JsonResponseUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table("comment")
public class Comment implements Serializable
{
	private Integer _id;
	@Column(value="releaseId")
	private String releaseId;
	@Column(value="commentId")
	private String commentId;
	@Column(value="commentUsername")
	private String commentUsername;
	@Column(value="commentHeaderUrl")
	private String commentHeaderUrl;
	@Column(value="commentNickname")
	private String commentNickname;
	@Column(value="commentContent")
	private String commentContent;
	@Column(value="commentTime")
	private Long commentTime;
	@Column(value="commentPos")
	private String commentPos;
	/**
	 * Filled by cursor2comment, newest reply first because of the replyTime DESC ordering; not a
	 * stored column.
	 */
	private List<Reply> replys; 
	/**
	 * Defaults to false for the no-arg constructor, but the full constructor replaces it with
	 * whatever is passed, null included.
	 */
	private Boolean displayAllReply = false;
	public Comment() {
		super();
	}
	
	/**
	 * commentId and commentPos are not parameters, so they stay null until their setters run.
	 */
	public Comment(Integer _id, String releaseId, String commentUsername,
			String commentHeaderUrl, String commentNickname, String commentContent,
			Long commentTime, List<Reply> replys, Boolean displayAllReply) {
		super();
		this._id = _id;
		this.releaseId = releaseId;
		this.commentUsername = commentUsername;
		this.commentHeaderUrl = commentHeaderUrl;
		this.commentNickname = commentNickname;
		this.commentContent = commentContent;
		this.commentTime = commentTime;
		this.replys = replys;
		this.displayAllReply = displayAllReply;
	}
	
	
	public List<Reply> getReplys() {
		return replys;
	}

	public void setReplys(List<Reply> replys) {
		this.replys = replys;
	}
	
	

	public String getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(String releaseId) {
		this.releaseId = releaseId;
	}

	public String getCommentUsername() {
		return commentUsername;
	}

	public void setCommentUsername(String commentUsername) {
		this.commentUsername = commentUsername;
	}
	
	

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getCommentHeaderUrl() {
		return commentHeaderUrl;
	}

	public void setCommentHeaderUrl(String commentHeaderUrl) {
		this.commentHeaderUrl = commentHeaderUrl;
	}

	/**
	 * Returns commentUsername when JsonResponseUtils.isBlank reports the stored nickname blank,
	 * otherwise the nickname itself; toString prints the raw field instead.
	 */
	public String getCommentNickname() {
		return JsonResponseUtils.isBlank(commentNickname)? commentUsername:commentNickname;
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
	
	public String getCommentPos() {
		return commentPos;
	}

	public void setCommentPos(String commentPos) {
		this.commentPos = commentPos;
	}

	public Boolean getDisplayAllReply() {
		return displayAllReply;
	}

	public void setDisplayAllReply(Boolean displayAllReply) {
		this.displayAllReply = displayAllReply;
	}

	/**
	 * Uses the raw commentNickname field, not the getter's fallback, and prints each Reply through
	 * its own toString.
	 */
	@Override
	public String toString() {
		return "Comment [_id=" + _id + ", commentId=" + commentId
				+ ", releaseId=" + releaseId + ", commentUsername="
				+ commentUsername + ", commentHeaderUrl=" + commentHeaderUrl
				+ ", commentNickname=" + commentNickname + ", commentContent="
				+ commentContent + ", commentTime=" + commentTime
				+ ", commentPos=" + commentPos + ", replys=" + replys
				+ ", displayAllReply=" + displayAllReply + "]";
	}

	/**
	 * Reads only the row the cursor already points at and does not move commentsCursor, so the
	 * caller must position it on a row first.
	 */
	public static Comment cursor2comment(Context context, Cursor commentsCursor)
	{
		Comment comment = new Comment();
		comment.setReleaseId(commentsCursor.getString(commentsCursor.getColumnIndex("releaseId")));
		comment.setCommentId(commentsCursor.getString(commentsCursor.getColumnIndex("commentId")));
		comment.setCommentUsername(commentsCursor.getString(commentsCursor.getColumnIndex("commentUsername")));
		comment.setCommentHeaderUrl(commentsCursor.getString(commentsCursor.getColumnIndex("commentHeaderUrl")));
		comment.setCommentNickname(commentsCursor.getString(commentsCursor.getColumnIndex("commentNickname")));
		comment.setCommentContent(commentsCursor.getString(commentsCursor.getColumnIndex("commentContent")));
		comment.setCommentTime(commentsCursor.getLong(commentsCursor.getColumnIndex("commentTime")));
		comment.setCommentPos(commentsCursor.getString(commentsCursor.getColumnIndex("commentPos")));
		// Throws NullPointerException when the row's commentId is null; the newest reply comes
		// first.
		Cursor replysCursor = new DatabaseHelper(context).query("reply", null, "commentId = ?", new String[]{comment.getCommentId().toString()}, null, null, "replyTime DESC");
		List<Reply> replys = Comment.cursor2replys(replysCursor);
		// Closed right after conversion; the Reply objects hold copied values, and nothing later
		// reads this cursor.
		replysCursor.close();
		comment.setReplys(replys);
		return comment;
	}
	
	public static ContentValues comment2values()
	{
		return null;
	}
	
	
	/**
	 * Advances with moveToNext from the cursor's current position; a fresh query cursor starts
	 * before its first row, so every row is read. With no rows the list comes back empty. The
	 * cursor is left open for the caller to close, as cursor2comment does.
	 */
	public static List<Reply> cursor2replys(Cursor replyCursor)
	{
		List<Reply> replys = new ArrayList<Comment.Reply>();
		while(replyCursor.moveToNext())
		{
		    //不直接取数据库中的索引ID
			Reply reply = new Reply();
			// Read as a long into Reply's Long field, whereas Comment stores its releaseId as a
			// String.
			reply.setReleaseId(replyCursor.getLong(replyCursor.getColumnIndex("releaseId")));
			reply.setReplyId(replyCursor.getString(replyCursor.getColumnIndex("replyId")));
			reply.setCommentId(replyCursor.getString(replyCursor.getColumnIndex("commentId")));
			reply.setReplyUsername(replyCursor.getString(replyCursor.getColumnIndex("replyUsername")));
			reply.setReplyNickname(replyCursor.getString(replyCursor.getColumnIndex("replyNickname")));
			reply.setOtherReplyUsername(replyCursor.getString(replyCursor.getColumnIndex("otherReplyUsername")));
			reply.setOtherReplyNickname(replyCursor.getString(replyCursor.getColumnIndex("otherReplyNickname")));
			reply.setContent(replyCursor.getString(replyCursor.getColumnIndex("content")));
			reply.setReplyTime(replyCursor.getLong(replyCursor.getColumnIndex("replyTime")));
			replys.add(reply);
		}
		return replys;
	}
	
	/**
	 * Holds two user pairs, replyUsername/replyNickname and otherReplyUsername/otherReplyNickname,
	 * and links to its comment through commentId.
	 */
	@Table("reply")
	public static class Reply implements Serializable
	{
		private Integer _id;
		@Column(value="releaseId")
		private Long releaseId;
		@Column(value="replyId")
		private String replyId;
		@Column(value="commentId")
		private String commentId;
		@Column(value="replyUsername")
		private String replyUsername;
		@Column(value="replyNickname")
		private String replyNickname;
		@Column(value="otherReplyUsername")
		private String otherReplyUsername;
		@Column(value="otherReplyNickname")
		private String otherReplyNickname;
		@Column(value="content")
		private String content;
		@Column(value="replyTime")
		private Long replyTime;
		
		public Reply() {
			super();
		}

		/**
		 * releaseId and replyId are not parameters, so they stay null until set; cursor2replys
		 * fills both.
		 */
		public Reply(Integer _id, String commentId, String replyUsername,
				String replyNickname, String otherReplyUsername,
				String otherReplyNickname, String content, Long replyTime) {
			super();
			this._id = _id;
			this.commentId = commentId;
			this.replyUsername = replyUsername;
			this.replyNickname = replyNickname;
			this.otherReplyUsername = otherReplyUsername;
			this.otherReplyNickname = otherReplyNickname;
			this.content = content;
			this.replyTime = replyTime;
		}

		public Long getReleaseId() {
			return releaseId;
		}

		public void setReleaseId(Long releaseId) {
			this.releaseId = releaseId;
		}

		public String getReplyId() {
			return replyId;
		}

		public void setReplyId(String replyId) {
			this.replyId = replyId;
		}

		public String getCommentId() {
			return commentId;
		}

		public void setCommentId(String commentId) {
			this.commentId = commentId;
		}

		public String getReplyUsername() {
			return replyUsername;
		}

		public void setReplyUsername(String replyUsername) {
			this.replyUsername = replyUsername;
		}

		/**
		 * Unlike Comment.getCommentNickname, returns the stored value without falling back to the
		 * username.
		 */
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

		/**
		 * Leaves out releaseId and replyId, so two replies can print alike while differing in
		 * those fields.
		 */
		@Override
		public String toString() {
			return "Reply [_id=" + _id + ", commentId=" + commentId
					+ ", replyUsername=" + replyUsername + ", replyNickname="
					+ replyNickname + ", otherReplyUsername="
					+ otherReplyUsername + ", otherReplyNickname="
					+ otherReplyNickname + ", content=" + content
					+ ", replyTime=" + replyTime + "]";
		}

	}
	
}
