/*
 * Holds one release record with its author, location, media, tag and counter fields, and converts
 * it to and from the flat column form used for storage. release2values flattens it into
 * ContentValues and joins the attention-id, picture and answer-header lists into comma-separated
 * strings. values2release and cursor2release rebuild an instance from ContentValues or from a
 * Cursor row and split those strings back into lists. All three methods use the same set of column
 * keys, so a renamed key must change in each of them. Two helpers split a pos-style string on its
 * first '|' into the part before it and the part after it.
 */
package com.sybetor.welink.search.domain;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sybetor.welink.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Release implements Serializable{
	public static final String INFO_INTEREST = "INFO_INTEREST";
	public static final String INFO_PROFESSIONAL = "INFO_PROFESSIONAL";
	public static final String INFO_FRIEND = "INFO_FRIENDS";
	public static final String INFO_FANS = "INFO_FANS";
	
	private Integer _id;
	private Long releaseId;
	private List<Long> attentionIds;
	private String cid;
	/**
	 * These initial values ("" here, 0L for price, true and false for the flags) apply only to the
	 * no-argument constructor; the full constructor and the setters replace them with whatever is
	 * passed, null included.
	 */
	private  String username = ""; 							// 用户id
	private String pos;
	private String path; 									// 路径
	private String priceType; 								// 费用类型
	private Long price = 0L;									// 费用
	/**
	 * The conversion methods store these two under the lowercase keys "ptype" and "dtype", not
	 * under the field names.
	 */
	private Integer pType; 									//发布类型
	private Integer dType; 									//明细类型
	private String otherUsername; 							// 目标用户id
	
	private String nickname; 								// 用户昵称
	private String releaseHeader; 							// 发布时的头像
	private String area;
	private String category; 								// 目录
	private String sortArea = "";
	private Long time; 										// 发布时间
	private Long answerTime;								//直答时间
	private String textContent = "";						// 文本内容
	private String attribute = "";
	private String soundUrl; 								// 声音
	private String videoUrl; 								// 视频
	private List<String> pictureUrls; 						// 图片
	private List<String> answerHeaders;						//回答的头像
	
	private String title;											//标题
	private String interest;							 //兴趣标签
	private String professional;						 //职业标签
	private String tagType;									//标签的所属类型
	
	/**
	 * Primitive ints defaulting to 0, so values2release needs their keys present and
	 * cursor2release always yields a number for them.
	 */
	private int answerNum;									//直答数
	private int commentNum;
	private int shareNum;
	/**
	 * These three flags are written as Booleans and read back from a cursor as integers, with 0
	 * meaning false and any other value meaning true.
	 */
	private Boolean isShow = true;							//是否显示 默认true
	private Boolean hasNewForward = false;							//动态是否有了新转发 	默认：false
	private Boolean hasNewComment = false;							//动态是否有了新评论	默认：false
	
	public Release() {

	}

	/**
	 * Sets every field that is passed; commentNum, shareNum, answerTime, title, the tag fields and
	 * the three flags keep their initial values.
	 */
	public Release(Integer _id, Long releaseId, List<Long> attentionIds,
			String cid, String username, String pos, String path, String priceType,
			Long price, Integer pType, Integer dType, String otherUsername,
			String nickname, String releaseHeader, String area, String category,
			Long time, String textContent, String attribute,
			String soundUrl, String videoUrl, List<String> pictureUrls,
			List<String> answerHeaders,int answerNum ) {
		super();
		this._id = _id;
		this.releaseId = releaseId;
		this.attentionIds = attentionIds;
		this.cid = cid;
		this.username = username;
		this.pos = pos;
		this.path = path;
		this.priceType = priceType;
		this.price = price;
		this.pType = pType;
		this.dType = dType;
		this.otherUsername = otherUsername;
		this.nickname = nickname;
		this.releaseHeader = releaseHeader;
		this.area = area;
		this.category = category;
		this.time = time;
		this.textContent = textContent;
		this.attribute = attribute;
		this.soundUrl = soundUrl;
		this.videoUrl = videoUrl;
		this.pictureUrls = pictureUrls;
		this.answerHeaders = answerHeaders;
		this.answerNum = answerNum;
	}
	
	public Boolean getIsShow() {
		return isShow;
	}

	public void setIsShow(Boolean isShow) {
		this.isShow = isShow;
	}
	
	public Boolean getHasNewForward() {
		return hasNewForward;
	}

	public void setHasNewForward(Boolean hasNewForward) {
		this.hasNewForward = hasNewForward;
	}

	public Boolean getHasNewComment() {
		return hasNewComment;
	}

	public void setHasNewComment(Boolean hasNewComment) {
		this.hasNewComment = hasNewComment;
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

	/**
	 * Returns "" in place of null, so release2values writes an empty string rather than null for
	 * an unset area.
	 */
	public String getArea() {
		if (area == null){
			return "";
		}
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSortArea() {
		return sortArea;
	}

	public void setSortArea(String sortArea) {
		this.sortArea = sortArea;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}
	
	public Long getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(Long answerTime) {
		this.answerTime = answerTime;
	}

	public String getReleaseHeader() {
		return releaseHeader;
	}

	public void setReleaseHeader(String releaseHeader) {
		this.releaseHeader = releaseHeader;
	}
	
	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getTextContent() {
		return textContent;
	}
	
	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Integer getpType() {
		return pType;
	}

	public void setpType(Integer pType) {
		this.pType = pType;
	}

	public Integer getdType() {
		return dType;
	}

	public void setdType(Integer dType) {
		this.dType = dType;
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

	public List<String> getPictureUrls() {
		return pictureUrls;
	}

	public void setPictureUrls(List<String> pictureUrls) {
		this.pictureUrls = pictureUrls;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public Long getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(Long releaseId) {
		this.releaseId = releaseId;
	}

	public List<Long> getAttentionIds() {
		return attentionIds;
	}

	public void setAttentionIds(List<Long> attentionIds) {
		this.attentionIds = attentionIds;
	}

	public List<String> getAnswerHeaders() {
		return answerHeaders;
	}

	public void setAnswerHeaders(List<String> answerHeaders) {
		this.answerHeaders = answerHeaders;
	}

	public Integer getAnswerNum() {
		return answerNum;
	}

	public void setAnswerNum(int answerNum) {
		this.answerNum = answerNum;
	}

	public String getAttribute() {
		return attribute;
	}
	
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public String getPriceType() {
		return priceType;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	/**
	 * Reports -1 for a null price, so callers always receive a non-null Long.
	 */
	public Long getPrice() {
		if(null == price){
			return -1l;
		}else{
			return price;
		}
	}

	public void setPrice(Long price) {
		this.price = price;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public int getShareNum() {
		return shareNum;
	}

	public void setShareNum(int shareNum) {
		this.shareNum = shareNum;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getProfessional() {
		return professional;
	}

	public void setProfessional(String professional) {
		this.professional = professional;
	}

	public String getTagType() {
		return tagType;
	}

	public void setTagType(String tagType) {
		this.tagType = tagType;
	}

	/**
	 * Only part of the state is printed; commentNum, shareNum, answerTime, title, the tag fields,
	 * sortArea and the three flags are left out.
	 */
	@Override
	public String toString() {
		return "Release [_id=" + _id + ", releaseId=" + releaseId
				+ ", attentionIds=" + attentionIds + ", cid=" + cid
				+ ", username=" + username + ", pos=" + pos
				+ ", path=" + path + ", priceType=" + priceType + ", price="
				+ price + ", pType=" + pType + ", dType=" + dType + ", otherUsername=" + otherUsername
				+ ", nickname=" + nickname + ", releaseHeader=" + releaseHeader
				+ ", area=" + area + ", category=" + category + ", time=" + time
				+ ", textContent=" + textContent + ", attribute=" + attribute + ", soundUrl=" + soundUrl
				+ ", videoUrl=" + videoUrl + ", pictureUrls=" + pictureUrls
				+ ", answerHeaders=" + answerHeaders + ", answerNum=" + answerNum
				+ "]";
	}
	
	/**
	 * Builds a Release from the keys release2values writes. A missing key makes the getAs call
	 * return null for an object field, which overrides initial values such as username "" or
	 * isShow true.
	 */
	public static Release values2release(ContentValues values) {
		Release release = new Release();
		release.setReleaseId(values.getAsLong("releaseId"));
		release.setUsername(values.getAsString("username"));
		release.setOtherUsername(values.getAsString("otherUsername"));
		release.setArea(values.getAsString("area"));
		release.setCategory(values.getAsString("category"));
		release.setTime(values.getAsLong("time"));
		release.setAnswerTime(values.getAsLong("answerTime"));
		release.setNickname(values.getAsString("nickname"));
		release.setTextContent(values.getAsString("textContent"));
		release.setSoundUrl(values.getAsString("soundUrl"));
		release.setVideoUrl(values.getAsString("videoUrl"));
		release.setReleaseHeader(values.getAsString("releaseHeader"));
		release.setAttribute(values.getAsString("attribute"));
		release.setCid(values.getAsString("cid"));
		release.setPos(values.getAsString("pos"));
		// getAsInteger returns an Integer, so ptype and dtype can be null here, unlike in
		// cursor2release.
		release.setpType(values.getAsInteger("ptype"));
		release.setdType(values.getAsInteger("dtype"));
		release.setHasNewForward(values.getAsBoolean("hasNewForward"));
		release.setHasNewComment(values.getAsBoolean("hasNewComment"));
		release.setIsShow(values.getAsBoolean("isShow"));
		// These three setters take int, so each key must be present: a null from getAsInteger
		// throws NullPointerException when it is unboxed.
		release.setAnswerNum(values.getAsInteger("answerNum"));
		release.setCommentNum(values.getAsInteger("commentNum"));
		release.setShareNum(values.getAsInteger("shareNum"));
		release.setTitle(values.getAsString("title"));
		release.setPriceType(values.getAsString("priceType"));
		release.setInterest(values.getAsString("interest"));
		release.setProfessional(values.getAsString("professional"));
		release.setTagType(values.getAsString("tagType"));
		
		// An absent or empty string yields a null list, not an empty one. Otherwise each
		// comma-separated piece goes through Long.valueOf, so "3,17" gives [3, 17]. A non-numeric
		// or empty piece, as in "3,,17", throws NumberFormatException.
		if (values.getAsString("attentionIds") == null || values.getAsString("attentionIds").equals("")) {
			release.setAttentionIds(null);
		}else{
			List<Long> temp = new ArrayList<Long>();
			for (String id : Arrays.asList(values.getAsString("attentionIds").split(","))) {
				temp.add(Long.valueOf((id)));
			}
			release.setAttentionIds(temp);
		}
		
		if (values.getAsString("pictureUrls") == null || values.getAsString("pictureUrls").equals("")) {
			release.setPictureUrls(null);
		}else{
			// Arrays.asList gives a fixed-size list backed by the split array, so adding to or
			// removing from it throws, unlike the ArrayList copies that cursor2release makes.
			release.setPictureUrls(Arrays.asList(values.getAsString("pictureUrls").split(",")));			
		}
		
		if (values.getAsString("answerHeaders") == null || values.getAsString("answerHeaders").equals("")) {
			release.setAnswerHeaders(null);
		}else{
			// Same rule as pictureUrls; split drops trailing empty strings, so "a,b," gives [a, b]
			// while "a,,b" keeps an empty middle entry.
			release.setAnswerHeaders(Arrays.asList(values.getAsString("answerHeaders").split(",")));			
		}
		
		return release;
	}

	/**
	 * Flattens a non-null release for storage. Null object fields are put as null values, except
	 * area, which getArea turns into "", and the three lists, which become strings.
	 */
	public static ContentValues release2values(Release release) {
		ContentValues values = new ContentValues();
		values.put("username", release.getUsername());
		values.put("releaseId", release.getReleaseId());
		values.put("otherUsername", release.getOtherUsername());
		values.put("area", release.getArea());
		values.put("category", release.getCategory());
		values.put("time", release.getTime());
		values.put("answerTime", release.getAnswerTime());
		values.put("textContent", release.getTextContent());
		values.put("soundUrl", release.getSoundUrl());
		values.put("nickname", release.getNickname());
		values.put("videoUrl", release.getVideoUrl());
		values.put("releaseHeader", release.getReleaseHeader());
		values.put("attribute", release.getAttribute());
		values.put("cid", release.getCid());
		values.put("pos", release.getPos());
		values.put("dtype", release.getdType());
		values.put("ptype", release.getpType());
		// The Boolean flags are put as they are, so a flag left null by values2release is stored
		// as null.
		values.put("hasNewForward", release.getHasNewForward());
		values.put("hasNewComment", release.getHasNewComment());
		values.put("isShow", release.getIsShow());
		// getAnswerNum boxes the int field, so this value is never null.
		values.put("answerNum", release.getAnswerNum());
		values.put("commentNum", release.getCommentNum());
		values.put("shareNum", release.getShareNum());
		values.put("title", release.getTitle());
		values.put("priceType", release.getPriceType());
		values.put("interest", release.getInterest());
		values.put("professional", release.getProfessional());
		values.put("tagType", release.getTagType());
		// Each id is appended with a trailing comma and the last comma is cut off by substring, so
		// [5, 9] builds "5,9," and stores "5,9". Null and empty lists both become "", which the
		// readers turn back into null rather than an empty list.
		if (release.getAttentionIds() == null || release.getAttentionIds().size() == 0) {
			values.put("attentionIds", "");
		} else {
			LogUtils.logInfo("\u5f00\u59cb\u89e3\u6790attentionId");
			StringBuilder ids = new StringBuilder();
			for (Long url : release.getAttentionIds()) {
				ids.append(url.toString());
				ids.append(",");
			}
			LogUtils.logInfo("\u89e3\u6790\u5b8c\u6bd5\uff1a"+ids.toString());
			String temp = ids.substring(0, ids.length() - 1);
			values.put("attentionIds", temp);
		}
		// List elements must not contain commas, because the readers split on every comma and a
		// URL holding one would come back as two entries.
		StringBuilder urls = new StringBuilder();
		if (null == release.getPictureUrls() || release.getPictureUrls().size() == 0) {
			values.put("pictureUrls", "");
		} else {
			for (String url : release.getPictureUrls()) {
				urls.append(url);
				urls.append(",");
			}
			String temp = urls.substring(0, urls.length() - 1);
			values.put("pictureUrls", temp);
		}
		// Joined the same way as pictureUrls, with one log call per header.
		if (null == release.getAnswerHeaders() || release.getAnswerHeaders().size() == 0) {
			values.put("answerHeaders", "");
		} else {
			StringBuilder headers = new StringBuilder();
			for (String url : release.getAnswerHeaders()) {
				headers.append(url);
				headers.append(",");
				LogUtils.logInfo("\u4e00\u4e2aurl");
			}
			String temp = headers.substring(0, headers.length() - 1);
			values.put("answerHeaders", temp);
		}
		return values;
	}
	
	/**
	 * Reads the cursor's current row, so the caller must have moved the cursor onto a row and
	 * included every listed column in the query.
	 */
	public static Release cursor2release(Context context, Cursor cursor){
		Release release = new Release();
		// getLong and getInt return primitives, so releaseId, time, answerTime, ptype and dtype
		// are never null in the result.
		release.setReleaseId(cursor.getLong(cursor.getColumnIndex("releaseId")));
		release.setUsername(cursor.getString(cursor.getColumnIndex("username")));
		release.setOtherUsername(cursor.getString(cursor.getColumnIndex("otherUsername")));
		release.setArea(cursor.getString(cursor.getColumnIndex("area")));
		release.setCategory(cursor.getString(cursor.getColumnIndex("category")));
		release.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
		release.setTime(cursor.getLong(cursor.getColumnIndex("time")));
		release.setAnswerTime(cursor.getLong(cursor.getColumnIndex("answerTime")));
		release.setTextContent(cursor.getString(cursor.getColumnIndex("textContent")));
		release.setSoundUrl(cursor.getString(cursor.getColumnIndex("soundUrl")));
		release.setVideoUrl(cursor.getString(cursor.getColumnIndex("videoUrl")));
		release.setReleaseHeader(cursor.getString(cursor.getColumnIndex("releaseHeader")));
		release.setAttribute(cursor.getString(cursor.getColumnIndex("attribute")));
		release.setCid(cursor.getString(cursor.getColumnIndex("cid")));
		release.setPos(cursor.getString(cursor.getColumnIndex("pos")));
		release.setpType(cursor.getInt(cursor.getColumnIndex("ptype")));
		release.setdType(cursor.getInt(cursor.getColumnIndex("dtype")));
		// Only 0 is false; any other stored integer, such as 1 or 2, sets the flag to true.
		int hasNewForward = cursor.getInt(cursor.getColumnIndex("hasNewForward"));
		int hasNewComment = cursor.getInt(cursor.getColumnIndex("hasNewComment"));
		
		if (cursor.getInt(cursor.getColumnIndex("isShow")) == 0) {
			release.setIsShow(false);
		}else{
			release.setIsShow(true);
		}
		
		if (hasNewForward == 0) {
			release.setHasNewForward(false);
		}else{
			release.setHasNewForward(true);
		}
		
		if (hasNewComment == 0) {
			release.setHasNewComment(false);
		}else{
			release.setHasNewComment(true);
		}
		
		release.setAnswerNum(cursor.getInt(cursor.getColumnIndex("answerNum")));
		release.setCommentNum(cursor.getInt(cursor.getColumnIndex("commentNum")));
		release.setShareNum(cursor.getInt(cursor.getColumnIndex("shareNum")));
		release.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		release.setPriceType(cursor.getString(cursor.getColumnIndex("priceType")));
		release.setInterest(cursor.getString(cursor.getColumnIndex("interest")));
		release.setProfessional(cursor.getString(cursor.getColumnIndex("professional")));
		release.setTagType(cursor.getString(cursor.getColumnIndex("tagType")));
		// Same null-or-empty rule and Long parsing as in values2release.
		if (cursor.getString(cursor.getColumnIndex("attentionIds")) == null || cursor.getString(cursor.getColumnIndex("attentionIds")).equals("")) {
			release.setAttentionIds(null);
		}else{
			List<Long> temp = new ArrayList<Long>();
			for (String id : Arrays.asList(cursor.getString(cursor.getColumnIndex("attentionIds")).split(","))) {
				temp.add(Long.valueOf((id)));
			}
			release.setAttentionIds(temp);
		}
		if (cursor.getString(cursor.getColumnIndex("pictureUrls")) == null || cursor.getString(cursor.getColumnIndex("pictureUrls")).equals("")) {
			release.setPictureUrls(null);
		}else{
			// Copied into an ArrayList, so the resulting list can grow or shrink, unlike the
			// fixed-size lists values2release builds.
			release.setPictureUrls(new ArrayList<String>(Arrays.asList(cursor.getString(cursor.getColumnIndex("pictureUrls")).split(","))));			
		}
		
		if (cursor.getString(cursor.getColumnIndex("answerHeaders")) == null || cursor.getString(cursor.getColumnIndex("answerHeaders")).equals("")) {
			release.setAnswerHeaders(null);
		}else{
			release.setAnswerHeaders(new ArrayList<String>(Arrays.asList(cursor.getString(cursor.getColumnIndex("answerHeaders")).split(","))));			
		}
			
		
		return release;
	}
	
	
	
	/**
	 * Returns the text after the first '|' in inPos, or null when inPos is null or contains no
	 * '|'; for example "areaA|12.3,45.6" gives "12.3,45.6". It reads only its argument, not this
	 * release's pos field.
	 */
	public String getLongitudeAndLatitude(String inPos){
    	String str = null;
    	if(null != inPos){
    		int temp = inPos.indexOf("|");
    		if(temp > -1){
    			str = inPos.substring(temp + 1);
    		}
    	}
		return str;
	}
	
	 /**
	  * Returns the text before the first '|', the whole string when there is none, and "" for
	  * null; for example "areaA|12.3,45.6" gives "areaA" and "areaA" stays "areaA". As a static
	  * overload it is separate from the instance getArea().
	  */
	 public static String getArea(String inPos){
    	String str = inPos;
    	if(null == inPos){
    		str = "";
    	}else{
    		int temp = inPos.indexOf("|");
    		if(temp > -1){
    			str = inPos.substring(0, temp);
    		}
    	}
    	return str;
	}
}
