/*
 * Carries one share-related message row, combining a comment or reply with a summary of the share
 * it targets, and converts it between ContentValues, Cursor rows and the object.
 * shareNewsCommentValues writes fifteen string keys. Both getShareNewsComment overloads read those
 * same fifteen plus _id, so all three methods must change together when a column is added.
 * originalUrl, originalNickName, originalContent, iid, reShareId, message and shareComments appear
 * in none of these mappings. Time is held as a String here, unlike the Long times in ShareComment
 * and ShareReply.
 */
package com.sybetor.welink.share.domain;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.util.List;

/**
 * 分享评论
 */
public class ShareNewsComment implements Serializable {

	/**
	 * Fixed explicitly, so Java serialization does not derive a version from the class shape.
	 * Adding fields keeps older serialized forms loadable. On deserialization, field initializers
	 * do not run, so fields absent from the stream come back null, not "".
	 */
	private static final long serialVersionUID = 1L;
	private String message;
	/**
	 * Holds further instances of this same class, so one object can act as a container for a
	 * batch. No mapping method reads or writes it, and toString prints it through each element's
	 * toString.
	 */
	private List<ShareNewsComment> shareComments; // 服务器反馈数据
	/**
	 * Like the other string fields below, this starts as "", so a freshly built object yields no
	 * null strings from shareNewsCommentValues unless a setter stored null.
	 */
	private String uName = "";// 用户名
	/**
	 * Read by both getShareNewsComment overloads but never written by shareNewsCommentValues.
	 * After a ContentValues round trip it is therefore null unless the caller added an _id key.
	 */
	private Integer _id;
	private String commentId = "";// 评论Id
	private String replyId = "";// 被回复Id
	private String headerUrl = "";// 被回复头像
	private String content = "";// 回复内容
	private String nickName = "";// 被回复昵称
	private String userName = "";// 被回复用户名
	private String itype = "";// 消息类型
	/**
	 * Stored and read as text on every path, so callers must format and parse it themselves; no
	 * numeric conversion happens in this class.
	 */
	private String time = "";// 时间
	private String shareId = "";// 分享Id
	private String shareNick = "";// 分享用户昵称
	private String shareName = "";// 分享用户名
	private String shareContent = "";// 分享内容
	private String shareHeadUrl = "";// 用户头像
	private String shareUrl = "";// 分享图片
	/**
	 * This field, together with originalNickName, originalContent, iid and reShareId, appears in
	 * toString but in no ContentValues or Cursor mapping, so it is lost when the object goes
	 * through the database.
	 */
	private String originalUrl = "";// 原分享图片
	private String originalNickName = "";// 原分享用户昵称
	private String originalContent = "";// 原分享内容
	private String iid = "";// 被转发Id
	private String reShareId = "";

	public String getIid() {
		return iid;
	}

	public void setIid(String iid) {
		this.iid = iid;
	}

	public String getReShareId() {
		return reShareId;
	}

	public void setReShareId(String reShareId) {
		this.reShareId = reShareId;
	}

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

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public String getHeaderUrl() {
		return headerUrl;
	}

	public void setHeaderUrl(String headerUrl) {
		this.headerUrl = headerUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getItype() {
		return itype;
	}

	public void setItype(String itype) {
		this.itype = itype;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getShareId() {
		return shareId;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public String getShareNick() {
		return shareNick;
	}

	public void setShareNick(String shareNick) {
		this.shareNick = shareNick;
	}

	public String getShareName() {
		return shareName;
	}

	public void setShareName(String shareName) {
		this.shareName = shareName;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareHeadUrl() {
		return shareHeadUrl;
	}

	public void setShareHeadUrl(String shareHeadUrl) {
		this.shareHeadUrl = shareHeadUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<ShareNewsComment> getShareComments() {
		return shareComments;
	}

	public void setShareComments(List<ShareNewsComment> shareComments) {
		this.shareComments = shareComments;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public String getOriginalNickName() {
		return originalNickName;
	}

	public void setOriginalNickName(String originalNickName) {
		this.originalNickName = originalNickName;
	}

	public String getOriginalContent() {
		return originalContent;
	}

	public void setOriginalContent(String originalContent) {
		this.originalContent = originalContent;
	}

	@Override
	public String toString() {
		return "ShareNewsComment [message=" + message + ", shareComments="
				+ shareComments + ", uName=" + uName + ", _id=" + _id
				+ ", commentId=" + commentId + ", replyId=" + replyId
				+ ", headerUrl=" + headerUrl + ", content=" + content
				+ ", nickName=" + nickName + ", userName=" + userName
				+ ", itype=" + itype + ", time=" + time + ", shareId="
				+ shareId + ", shareNick=" + shareNick + ", shareName="
				+ shareName + ", shareContent=" + shareContent
				+ ", shareHeadUrl=" + shareHeadUrl + ", shareUrl=" + shareUrl
				+ ", originalUrl=" + originalUrl + ", originalNickName="
				+ originalNickName + ", originalContent=" + originalContent
				+ ", iid=" + iid + ", reShareId=" + reShareId + "]";
	}

	public static ShareNewsComment getShareNewsComment(ContentValues values) {
		// getAsString and getAsInteger return null for a key that is absent. Any key missing from
		// values therefore replaces that field's "" default with null. For example, a
		// ContentValues holding only commentId gives null for the other fourteen strings and for
		// _id.
		ShareNewsComment shareNewsComment = new ShareNewsComment();
		// When values came from shareNewsCommentValues, this yields null, because that method
		// never puts _id.
		shareNewsComment.set_id(values
				.getAsInteger("_id"));
		shareNewsComment.setuName(values
				.getAsString("uName"));
		shareNewsComment.setCommentId(values
				.getAsString("commentId"));
		shareNewsComment.setReplyId(values
				.getAsString("replyId"));
		shareNewsComment.setHeaderUrl(values
				.getAsString("headerUrl"));
		shareNewsComment.setContent(values
				.getAsString("content"));
		shareNewsComment.setNickName(values
				.getAsString("nickName"));
		shareNewsComment.setUserName(values
				.getAsString("userName"));
		shareNewsComment.setItype(values
				.getAsString("itype"));
		shareNewsComment.setTime(values
				.getAsString("time"));
		shareNewsComment.setShareId(values
				.getAsString("shareId"));
		shareNewsComment.setShareNick(values
				.getAsString("shareNick"));
		shareNewsComment.setShareName(values
				.getAsString("shareName"));
		shareNewsComment.setShareContent(values
				.getAsString("shareContent"));
		shareNewsComment.setShareHeadUrl(values
				.getAsString("shareHeadUrl"));
		shareNewsComment.setShareUrl(values
				.getAsString("shareUrl"));
		return shareNewsComment;
	}

	public static ContentValues shareNewsCommentValues(
			ShareNewsComment shareNewsComment) {
		// A null field is written as an explicit null value rather than skipped, so an update
		// built from this map can clear a column.
		ContentValues values = new ContentValues();
		values.put("uName",
				shareNewsComment.getuName());
		values.put("commentId",
				shareNewsComment.getCommentId());
		values.put("replyId",
				shareNewsComment.getReplyId());
		values.put("headerUrl",
				shareNewsComment.getHeaderUrl());
		values.put("content",
				shareNewsComment.getContent());
		values.put("nickName",
				shareNewsComment.getNickName());
		values.put("userName",
				shareNewsComment.getUserName());
		values.put("itype",
				shareNewsComment.getItype());
		values.put("time", shareNewsComment.getTime());
		values.put("shareId",
				shareNewsComment.getShareId());
		values.put("shareNick",
				shareNewsComment.getShareNick());
		values.put("shareName",
				shareNewsComment.getShareName());
		values.put("shareContent",
				shareNewsComment.getShareContent());
		values.put("shareHeadUrl",
				shareNewsComment.getShareHeadUrl());
		// shareUrl is the last of the fifteen keys. The same fifteen names are read back in both
		// getShareNewsComment overloads.
		values.put("shareUrl",
				shareNewsComment.getShareUrl());
		return values;
	}

	public static ShareNewsComment getShareNewsComment(Cursor cursor) {
		// Reads the row the cursor already points at, without moving it, so the caller must
		// position the cursor before each call.
		ShareNewsComment snc = new ShareNewsComment();
		// getInt returns a primitive that is boxed into the Integer field, so unlike the
		// ContentValues overload, _id is never null here. The string columns may still come back
		// null.
		snc.set_id(cursor.getInt(cursor
				.getColumnIndex("_id")));
		snc.setuName(cursor.getString(cursor
				.getColumnIndex("uName")));
		snc.setCommentId(cursor.getString(cursor
				.getColumnIndex("commentId")));
		snc.setReplyId(cursor.getString(cursor
				.getColumnIndex("replyId")));
		snc.setHeaderUrl(cursor.getString(cursor
				.getColumnIndex("headerUrl")));
		snc.setContent(cursor.getString(cursor
				.getColumnIndex("content")));
		snc.setNickName(cursor.getString(cursor
				.getColumnIndex("nickName")));
		snc.setUserName(cursor.getString(cursor
				.getColumnIndex("userName")));
		snc.setItype(cursor.getString(cursor
				.getColumnIndex("itype")));
		snc.setTime(cursor.getString(cursor
				.getColumnIndex("time")));
		snc.setShareId(cursor.getString(cursor
				.getColumnIndex("shareId")));
		snc.setShareNick(cursor.getString(cursor
				.getColumnIndex("shareNick")));
		snc.setShareName(cursor.getString(cursor
				.getColumnIndex("shareName")));
		snc.setShareContent(cursor.getString(cursor
				.getColumnIndex("shareContent")));
		snc.setShareHeadUrl(cursor.getString(cursor
				.getColumnIndex("shareHeadUrl")));
		snc.setShareUrl(cursor.getString(cursor
				.getColumnIndex("shareUrl")));
		return snc;
	}

}
