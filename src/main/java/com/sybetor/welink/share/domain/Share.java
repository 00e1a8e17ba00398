/*
 * Holds one share record for the "share" table: the @Column annotations name each persisted
 * field's column, and three static converters move a Share to and from ContentValues and a
 * database Cursor using those same column names. The picture list is kept in memory as pictureUrls
 * but stored as one comma-joined string in the "pictureUrls" column. A write through
 * shareContentValues followed by a read through either share method therefore rebuilds a non-empty
 * list. Several fields, such as the comment list, the nested shares and the two flags, exist only
 * in memory.
 */
package com.sybetor.welink.share.domain;

import android.content.ContentValues;
import android.database.Cursor;

import com.sybetor.welink.database.orm.annotation.Column;
import com.sybetor.welink.database.orm.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "share")
public class Share implements Serializable {
	/**
	 * Both flags start false. Like noexists, comments, sex, shares and message, they are carried
	 * only in memory: neither converter below reads or writes them, though toString prints the two
	 * flags.
	 */
	private Boolean boolean1 = false;
	private Boolean boolean2 = false;

	/**
	 * 分享表 share
	 */

	// 分享表主键
	@Column(name = "shareId")
	private String shareId = "";
	// 分享表_id
	private Integer _id;
	// 分享者帐号
	@Column(name = "username")
	private String username = "";
	// 分享者微邻号
	@Column(name = "otherUsername")
	private String otherUsername = "";
	// 对应采邻主键
	@Column(name = "releaseId")
	private String releaseId = "";
	// 所属微邻主键
	@Column(name = "shId")
	private String shId = "";
	@Column(name = "releaseUserName")
	private String releaseUserName;
	/**
	 * Defaults to "0". The converters never touch it, so a Share rebuilt from a row or from
	 * ContentValues reports "0" until setNoexists is called.
	 */
	private String noexists="0";
	// 与数据库不对应
	public String getNoexists() {
		return noexists;
	}

	public void setNoexists(String noexists) {
		this.noexists = noexists;
	}

	@Column(name = "releaseNickName")
	private String releaseNickName;

	/**
	 * Starts as an empty list rather than null, so callers can add to getComments() on a fresh
	 * Share; setComments may replace it with anything, including null.
	 */
	private List<ShareComment> comments = new ArrayList<>();;

	public List<ShareComment> getComments() {
		return comments;
	}

	public void setComments(List<ShareComment> comments) {
		this.comments = comments;
	}

	// 采邻表内容
	@Column(name = "releaseTextContent")
	private String releaseTextContent = "";
	// 采邻头像路径
	@Column(name = "releasePurl")
	private String releasePurl;
	// 分享时间
	@Column(name = "time")
	private Long time = 0l;
	// 分享文本内容
	@Column(name = "textContent")
	private String textContent = "";
	// 分享昵称
	@Column(name = "nickName")
	private String nickName = "";
	// 分享者头像
	@Column(name = "headePath")
	private String headPath = "";
	@Column(name = "wallPaperUrl")
	private String wallPaperUrl = "";
	// 分享者所属公司
	@Column(name = "selectCommpany")
	private String selectCommpany = "";
	@Column(name = "soundUrl")
	private String soundUrl;
	@Column(name = "videoUrl")
	private String videoUrl;

	/**
	 * In-memory picture list. The converters fill it by splitting the comma-joined "pictureUrls"
	 * value, and set it to null, not to an empty list, when that value is null or empty.
	 */
	private List<String> pictureUrls;

	/**
	 * Mapped to the same "pictureUrls" column as the joined list, but the converters in this class
	 * neither read nor set it. It keeps its "" default unless setSharePics is called.
	 */
	@Column(name = "pictureUrls")
	private String sharePics = "";

	@Column(name = "pos")
	private String pos;

	private String sex;

	private List<Share> shares;

	public String getSharePics() {
		return sharePics;
	}

	public void setSharePics(String sharePics) {
		this.sharePics = sharePics;
	}

	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public static int getNum() {
		return num;
	}

	public static void setNum(int num) {
		Share.num = num;
	}

	/**
	 * Static, so a single value is shared by every Share instance and every caller; it starts at
	 * 0.
	 */
	public static int num;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getWallPaperUrl() {
		return wallPaperUrl;
	}

	public void setWallPaperUrl(String wallPaperUrl) {
		this.wallPaperUrl = wallPaperUrl;
	}

	public String getHeadPath() {
		return headPath;
	}

	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}

	public Boolean getBoolean1() {
		return boolean1;
	}

	public void setBoolean1(Boolean boolean1) {
		this.boolean1 = boolean1;
	}

	public String getShareId() {
		return shareId;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getOtherUsername() {
		return otherUsername;
	}

	public void setOtherUsername(String otherUsername) {
		this.otherUsername = otherUsername;
	}

	public String getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(String releaseId) {
		this.releaseId = releaseId;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public String getTextContent() {
		return textContent;
	}

	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}

	public String getSoundUrl() {
		return soundUrl;
	}

	public void setSoundUrl(String soundUrl) {
		this.soundUrl = soundUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public List<String> getPictureUrls() {
		return pictureUrls;
	}

	public void setPictureUrls(List<String> pictureUrls) {
		this.pictureUrls = pictureUrls;
	}

	public Boolean getBoolean2() {
		return boolean2;
	}

	public void setBoolean2(Boolean boolean2) {
		this.boolean2 = boolean2;
	}

	public String getReleaseUserName() {
		return releaseUserName;
	}

	public void setReleaseUserName(String releaseUserName) {
		this.releaseUserName = releaseUserName;
	}

	public String getReleaseNickName() {
		return releaseNickName;
	}

	public void setReleaseNickName(String releaseNickName) {
		this.releaseNickName = releaseNickName;
	}

	public String getReleaseTextContent() {
		return releaseTextContent;
	}

	public void setReleaseTextContent(String releaseTextContent) {
		this.releaseTextContent = releaseTextContent;
	}

	public String getReleasePurl() {
		return releasePurl;
	}

	public void setReleasePurl(String releasePurl) {
		this.releasePurl = releasePurl;
	}

	public String getShId() {
		return shId;
	}

	public void setShId(String shId) {
		this.shId = shId;
	}

	public String getSelectCommpany() {
		return selectCommpany;
	}

	public void setSelectCommpany(String selectCommpany) {
		this.selectCommpany = selectCommpany;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public List<Share> getShares() {
		return shares;
	}

	public void setShares(List<Share> shares) {
		this.shares = shares;
	}

	/**
	 * Field initializers run before this body, so any null argument replaces defaults such as ""
	 * and 0L. selectCommpany, sharePics, comments and the other fields not listed here keep their
	 * defaults.
	 */
	public Share(Boolean boolean1, Boolean boolean2, Integer _id, String shareId, String username, String otherUsername,
			String releaseId, String shId, String releaseUserName, String releaseNickName,
			String releaseTextContent, String releasePurl, Long time, String textContent, String soundUrl,
			String videoUrl, String pos, List<String> pictureUrls, String nickName, String headPath,
			String wallPaperUrl) {
		super();
		this.boolean1 = boolean1;
		this.boolean2 = boolean2;
		this._id = _id;
		this.shareId = shareId;
		this.username = username;
		this.otherUsername = otherUsername;
		this.releaseId = releaseId;
		this.shId = shId;
		this.releaseUserName = releaseUserName;
		this.releaseNickName = releaseNickName;
		this.releaseTextContent = releaseTextContent;
		this.releasePurl = releasePurl;
		this.time = time;
		this.textContent = textContent;
		this.soundUrl = soundUrl;
		this.videoUrl = videoUrl;
		this.pos = pos;
		this.pictureUrls = pictureUrls;
		this.nickName = nickName;
		this.headPath = headPath;
		this.wallPaperUrl = wallPaperUrl;
	}

	public Share() {
		super();
	}

	@Override
	public String toString() {
		return "Share [boolean1=" + boolean1 + ", boolean2=" + boolean2 + ", _id=" + _id + ", shareId=" + shareId
				+ ", username=" + username + ", otherUsername=" + otherUsername + ", releaseId=" + releaseId
				+ ", shId=" + shId + ", releaseUserName=" + releaseUserName + ", releaseNickName=" + releaseNickName
				+ ", releaseTextContent=" + releaseTextContent + ", releasePurl=" + releasePurl + ", time=" + time
				+ ", textContent=" + textContent + ", soundUrl=" + soundUrl + ", videoUrl=" + videoUrl + ", pos=" + pos
				+ ", pictureUrls=" + pictureUrls + ", nickName=" + nickName + ", headPath=" + headPath
				+ ", wallPaperUrl=" + wallPaperUrl + ", selectCommpany=" + selectCommpany + "]";
	}

	public static Share share(ContentValues c) {
		Share share = new Share();
		share.setShareId(c.getAsString("shareId"));
		share.setUsername(c.getAsString("username"));
		share.setNickName(c.getAsString("nickName"));
		share.setHeadPath(c.getAsString("headePath"));
		share.setWallPaperUrl(c.getAsString("wallPaperUrl"));
		share.setOtherUsername(c.getAsString("otherUsername"));
		share.setReleaseId(c.getAsString("releaseId"));
		share.setReleaseUserName(c.getAsString("releaseUserName"));
		share.setReleaseNickName(c.getAsString("releaseNickName"));
		share.setReleaseTextContent(c.getAsString("releaseTextContent"));
		share.setReleasePurl(c.getAsString("releasePurl"));
		share.setTime(c.getAsLong("time"));
		share.setTextContent(c.getAsString("textContent"));
		share.setSoundUrl(c.getAsString("soundUrl"));
		share.setVideoUrl(c.getAsString("videoUrl"));
		share.setPos(c.getAsString("pos"));
		// Example: "a.jpg,b.jpg" becomes the list [a.jpg, b.jpg], while null or "" gives a null
		// list. split drops trailing empty pieces, so "a.jpg," yields a single entry.
		if(c.getAsString("pictureUrls")!=null&&!c.getAsString("pictureUrls").equals("")){
			String pic[] = c.getAsString("pictureUrls").split(",");
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < pic.length; i++) {
				list.add(pic[i]);
			}
			share.setPictureUrls(list);
		}else{
			share.setPictureUrls(null);
		}
		
		share.setShId(c.getAsString("shId"));
		share.setSelectCommpany(c.getAsString("selectCommpany"));
		return share;
	}

	/**
	 * Inverse of share(ContentValues). It writes the same keys, including "headePath" for
	 * headPath, and leaves out _id, sharePics and the in-memory fields.
	 */
	public static ContentValues shareContentValues(Share share) {
		ContentValues c = new ContentValues();
		c.put("shareId", share.getShareId());
		c.put("username", share.getUsername());
		c.put("nickName", share.getNickName());
		c.put("headePath", share.getHeadPath());
		c.put("wallPaperUrl", share.getWallPaperUrl());
		c.put("otherUsername", share.getOtherUsername());
		c.put("releaseId", share.getReleaseId());
		c.put("releaseUserName", share.getReleaseUserName());
		c.put("releaseNickName", share.getReleaseNickName());
		c.put("releaseTextContent", share.getReleaseTextContent());
		c.put("releasePurl", share.getReleasePurl());
		c.put("time", share.getTime());
		c.put("textContent", share.getTextContent());
		c.put("soundUrl", share.getSoundUrl());
		c.put("videoUrl", share.getVideoUrl());
		c.put("pos", share.getPos());

		StringBuilder sb = new StringBuilder();
		if (null != share.getPictureUrls() && share.getPictureUrls().size() != 0) {
			for (String pic : share.getPictureUrls()) {
				sb.append(pic);
				sb.append(",");
			}
			// Every URL is followed by a comma, so the last character is cut off: [a.jpg, b.jpg]
			// builds "a.jpg,b.jpg," and stores "a.jpg,b.jpg". A URL that itself contains a comma
			// comes back as more than one entry.
			c.put("pictureUrls", sb.toString().substring(0, sb.length() - 1));
		}else{
			// A null or empty list is stored as "", which both readers turn back into a null list,
			// so an empty list does not survive a round trip.
			c.put("pictureUrls", "");
		}
		
		c.put("shId", share.getShId());
		c.put("selectCommpany", share.getSelectCommpany());
		return c;
	}

	/**
	 * Reads the row the cursor currently points at, so the caller must move the cursor onto a row
	 * first. Unlike the ContentValues reader, it also fills _id.
	 */
	public static Share share(Cursor cursor) {
		Share share=new Share();
		share.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
		share.setShareId( cursor.getString(cursor.getColumnIndex("shareId")));
		share.setUsername( cursor.getString(cursor.getColumnIndex("username")));
		share.setNickName( cursor.getString(cursor.getColumnIndex("nickName")));
		share.setHeadPath( cursor.getString(cursor.getColumnIndex("headePath")));
		share.setWallPaperUrl( cursor.getString(cursor.getColumnIndex("wallPaperUrl")));
		share.setOtherUsername( cursor.getString(cursor.getColumnIndex("otherUsername")));
		share.setReleaseId( cursor.getString(cursor.getColumnIndex("releaseId")));
		share.setReleaseUserName( cursor.getString(cursor.getColumnIndex("releaseUserName")));
		share.setReleaseNickName( cursor.getString(cursor.getColumnIndex("releaseNickName")));
		share.setReleaseTextContent( cursor.getString(cursor.getColumnIndex("releaseTextContent")));
		share.setReleasePurl( cursor.getString(cursor.getColumnIndex("releasePurl")));
		share.setTime(cursor.getLong(cursor.getColumnIndex("time")));
		share.setTextContent(cursor.getString(cursor.getColumnIndex("textContent")));
		share.setSoundUrl( cursor.getString(cursor.getColumnIndex("soundUrl")));
		share.setVideoUrl( cursor.getString(cursor.getColumnIndex("videoUrl")));
		share.setPos(cursor.getString(cursor.getColumnIndex("pos")));
		// Uses the same splitting rule as the ContentValues reader: a NULL or empty column gives a
		// null list.
		if( cursor.getString(cursor.getColumnIndex("pictureUrls"))!=null&&!cursor.getString(cursor.getColumnIndex("pictureUrls")).equals("")){
			String pic[] = cursor.getString(cursor.getColumnIndex("pictureUrls")).split(",");
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < pic.length; i++) {
				list.add(pic[i]);
			}
			share.setPictureUrls(list);
		}else{
			share.setPictureUrls(null);
		}
		
		share.setShId( cursor.getString(cursor.getColumnIndex("shId")));
		share.setSelectCommpany( cursor.getString(cursor.getColumnIndex("selectCommpany")));
		
		return share;
	}

}
