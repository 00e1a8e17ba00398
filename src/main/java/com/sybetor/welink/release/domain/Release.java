/*
 * Holds one release as a serializable bean and converts it to and from Android storage forms.
 * release2values flattens it into ContentValues under fixed keys. values2release and
 * cursor2release build a new instance from ContentValues or from the current Cursor row, so all
 * three must use the same key names, including the lowercase "ptype" and "dtype". The three lists
 * are stored as comma-joined strings, with an empty string for a null or empty list, and the
 * readers turn an empty or null string back into null. _id, path, price, sortArea and newAnswerNum
 * are not carried by any converter, and the static getArea(String) and getLongitudeAndLatitude
 * split a position string at its first "|".
 */
package com.sybetor.welink.release.domain;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sybetor.welink.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Release implements Serializable{
	/**
	 * Set only by the full constructor and set_id; none of the converters reads or writes it.
	 */
	private Integer _id;		//id

	/**
	 * Starts empty, but the full constructor and both readers overwrite it, possibly with null.
	 */
	private String username = "";	
	
	private String otherUsername;
	
	private String area;		//地区
	
	/**
	 * Starts empty and changes only through setSortArea; it is neither stored nor printed by
	 * toString.
	 */
	private String sortArea = "";
	
	private String category;
	
	/**
	 * Boxed, so values2release leaves it null when the "time" key is absent, and release2values
	 * then stores that null.
	 */
	private Long time;

	

	public Release() {
		super();
	}
	
	private String releaseId;	//发布id
	
	/**
	 * Persisted as decimal ids joined by commas, e.g. [12, 34] as "12,34"; after reading, null
	 * stands for no ids.
	 */
	private List<Long> attentionIds;	//关注的人的id
	
	private String cid;
	
	/**
	 * The static getArea(String) and getLongitudeAndLatitude(String) split such a string at the
	 * first "|", the part before being the area and the part after the coordinates.
	 */
	private String pos;		//指用户的地理位置信息
	
	private String path;
	
	private String priceType;
		
	/**
	 * Starts at 0 and is not written by any converter, so a release read from storage keeps 0;
	 * getPrice reports -1 only when this was set to null.
	 */
	private Long price = 0l;
	
	/**
	 * Persisted under the lowercase key "ptype", as dType is under "dtype".
	 */
	private Integer pType;
	
	private Integer dType;
	
	private String nickname;
	
	private String releaseHeader;	//发布者头像
	
	private String textContent = "";

	private String attribute = "";
	
	/**
	 * These three flags start as false, false and true, but values2release replaces them with null
	 * when their keys are missing, and cursor2release reads them from integer columns.
	 */
	private Boolean hasNewForward = false;
	
	private Boolean hasNewComment = false;
	
	private Boolean isShow = true;
	
	private String soundUrl;
	
	private String videoUrl;

	/**
	 * Joined with commas when stored, so a URL that itself contains a comma comes back split into
	 * two entries.
	 */
	private List<String> pictureUrls;
	
	private List<String> answerHeaders;

	private Long answerTime;

	private int answerNum;
	
	private int commentNum;
	
	private int shareNum;
	
	private String title;
	
	private String interest;
	
	private int newAnswerNum;
	
	private String professional;
	
	private String tagType;
	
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

	/**
	 * Sets the listed fields only; answerTime, commentNum, shareNum, title, interest,
	 * professional, tagType, sortArea and the three flags keep their defaults, and a null price
	 * later reads as -1.
	 */
	public Release(Integer id, String releaseId, List<Long> attentionIds,
			String cid, String username, String pos, String path,
			String priceType, Long price, Integer pType, Integer dType,
			String otherUsername,
			String nickname, String releaseHeader, String area, String category,
			Long time, String textContent, String attribute, String soundUrl,
			String videoUrl, List<String> pictureUrls,
			List<String> answerHeaders, int answerNum) {
		super();
		this._id = id;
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
	 * Maps null to empty, so release2values writes "" rather than null for a missing area.
	 */
	public String getArea() {
		return area == null ? "" : area;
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


	

	public String getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(String releaseId) {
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

	/**
	 * Boxes the primitive field, so this never returns null.
	 */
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
	 * Reports -1 instead of null, e.g. after the constructor is given a null price; toString still
	 * prints the raw field.
	 */
	public Long getPrice() {
		return price == null ? -1 : price;
	}

	public void setPrice(Long price) {
		this.price = price;
	}
	
	

	@Override
	public String toString() {
		// Prints exactly the fields the full constructor sets, reading area and price from the raw
		// fields rather than through their null-mapping getters.
		return "Release [_id=" + _id + ", releaseId=" + releaseId + ", attentionIds=" + attentionIds
				+ ", cid=" + cid + ", username=" + username + ", pos=" + pos
				+ ", path=" + path + ", priceType=" + priceType + ", price=" + price
				+ ", pType=" + pType + ", dType=" + dType + ", otherUsername=" + otherUsername 
				+", nickname=" + nickname 
				+", releaseHeader=" + releaseHeader 
				+", area=" + area 
				+", category=" + category 
				+", time=" + time 
				+", textContent=" + textContent 
				+", attribute=" + attribute 
				+", soundUrl=" + soundUrl  
				+", videoUrl=" + videoUrl  
				+", pictureUrls=" + pictureUrls  
				+", answerHeaders=" + answerHeaders  
				+", answerNum=" + answerNum  
				+ "]";
	}



	/**
	 * Builds a new Release from keys written by release2values; getAsString, getAsLong and
	 * getAsBoolean yield null for absent keys, so those fields end up null instead of keeping
	 * their defaults.
	 */
	public static Release values2release(ContentValues value) {
		Release release = new Release();
		release.setReleaseId(value.getAsString("releaseId"));
		release.setUsername(value.getAsString("username"));
		release.setOtherUsername(value.getAsString("otherUsername"));
		release.setArea(value.getAsString("area"));
		release.setCategory(value.getAsString("category"));
		release.setTime(value.getAsLong("time"));
		release.setAnswerTime(value.getAsLong("answerTime"));
		release.setNickname(value.getAsString("nickname"));
		release.setTextContent(value.getAsString("textContent"));
		release.setSoundUrl(value.getAsString("soundUrl"));
	    release.setVideoUrl(value.getAsString("videoUrl"));
		
		release.setReleaseHeader(value.getAsString("releaseHeader"));
		release.setAttribute(value.getAsString("attribute"));
		release.setCid(value.getAsString("cid"));
		release.setPos(value.getAsString("pos"));
		release.setpType(value.getAsInteger("ptype"));
		release.setdType(value.getAsInteger("dtype"));
		release.setHasNewForward(value.getAsBoolean("hasNewForward"));
		release.setHasNewComment(value.getAsBoolean("hasNewComment"));
		release.setIsShow(value.getAsBoolean("isShow"));
		// Unboxes the Integer into an int, so an absent "answerNum", "commentNum" or "shareNum"
		// key throws NullPointerException here.
		release.setAnswerNum(value.getAsInteger("answerNum"));
		release.setCommentNum(value.getAsInteger("commentNum"));
		release.setShareNum(value.getAsInteger("shareNum"));
		release.setTitle(value.getAsString("title"));
		release.setPriceType(value.getAsString("priceType"));
		release.setInterest(value.getAsString("interest"));
		release.setProfessional(value.getAsString("professional"));
		release.setTagType(value.getAsString("tagType"));
		// Splits the comma-joined ids, e.g. "12,34" becomes [12, 34]; an empty part as in "12,,34"
		// or a non-number makes Long.valueOf throw NumberFormatException.
		if(value.getAsString("attentionIds") != null && !value.getAsString("attentionIds").equals("")){
			List<Long> attentionIds = new ArrayList<Long>();
			for(String in : Arrays.asList(value.getAsString("attentionIds").split(","))){
				attentionIds.add(Long.valueOf(in));
			}
			release.setAttentionIds(attentionIds);
		}else{
			release.setAttentionIds(null);
		}
		if(value.getAsString("pictureUrls") != null && !value.getAsString("pictureUrls").equals("")){
			// Arrays.asList returns a fixed-size list, so unlike in cursor2release the list set
			// here rejects add and remove.
			release.setPictureUrls(Arrays.asList(value.getAsString("pictureUrls").split(",")));
		}else{
			release.setPictureUrls(null);
		}
		if(value.getAsString("answerHeaders") != null && !value.getAsString("answerHeaders").equals("")){
			release.setAnswerHeaders(Arrays.asList(value.getAsString("answerHeaders").split(",")));
		}else{
			release.setAnswerHeaders(null);
		}
		return release;
	}
	
	
	
	/**
	 * Flattens the release into ContentValues for one database row, using the same key names the
	 * two readers expect.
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
		values.put("hasNewForward", release.getHasNewForward());
		values.put("hasNewComment", release.getHasNewComment());
		// These Boolean values may be null after values2release; cursor2release reads the columns
		// back as ints with 0 meaning false.
		values.put("isShow", release.getIsShow());
		values.put("answerNum", release.getAnswerNum());
		values.put("commentNum", release.getCommentNum());
		values.put("shareNum", release.getShareNum());
		
		values.put("title", release.getTitle());
		values.put("priceType", release.getPriceType());
		values.put("interest", release.getInterest());
		values.put("professional", release.getProfessional());
		values.put("tagType", release.getTagType());
		
		// The non-empty check matters: each id gets a trailing comma and the last one is cut off,
		// so [12, 34] gives "12,34," then "12,34", while an empty builder would make substring(0,
		// -1) throw.
		if(release.getAttentionIds() != null && release.getAttentionIds().size() != 0){
			LogUtils.logInfo("开始解析attentionId");
			StringBuilder attentionIds = new StringBuilder();
			for(Long in : release.getAttentionIds()){
				attentionIds.append(in.toString()).append(",");
			}
			LogUtils.logInfo("解析完毕：" + attentionIds.toString());
			String result = attentionIds.substring(0, attentionIds.length()-1);
			values.put("attentionIds", result);
		}else{
			// Writes empty rather than null; both readers turn "" back into a null list.
			values.put("attentionIds", "");
		}
		
		// Same join as for the ids; the builder is made up front but used only when the list has
		// entries.
		StringBuilder pictureUrls = new StringBuilder();
		if(release.getPictureUrls() != null && release.getPictureUrls().size() != 0){
			for(String url : release.getPictureUrls()){
				pictureUrls.append(url).append(",");
			}
			String result = pictureUrls.substring(0, pictureUrls.length()-1);
			values.put("pictureUrls", result);
		}else{
			values.put("pictureUrls", "");
		}
		
		if(release.getAnswerHeaders() != null && release.getAnswerHeaders().size() != 0){
			StringBuilder images = new StringBuilder();
			for (String url : release.getAnswerHeaders()) {
				images.append(url).append(",");
				LogUtils.logInfo("一个url");
			}
			String result = images.substring(0, images.length()-1);
			values.put("answerHeaders", result);
		}else{
			values.put("answerHeaders", "");
		}
		
		return values;
	}
	
	
	/**
	 * Reads the row the Cursor currently points at, so the caller must move it there first, and
	 * the query must include every column named here, since each is looked up by name.
	 */
	public static Release cursor2release(Context mActivity, Cursor cursor) {
		Release release = new Release();
		
		release.setReleaseId(cursor.getString(cursor.getColumnIndex("releaseId")));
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
		// SQLite has no boolean type, so the flags are integers: 0 becomes false and any other
		// value true.
		int hasNewForward = cursor.getInt(cursor.getColumnIndex("hasNewForward"));
		int hasNewComment = cursor.getInt(cursor.getColumnIndex("hasNewComment"));
		int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
		if(isShow == 0){
			release.setIsShow(false);
		}else{
			release.setIsShow(true);
		}
		
		if(hasNewForward == 0){
			release.setHasNewForward(false);
		}else{
			release.setHasNewForward(true);
		}
		
		if(hasNewComment == 0){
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
		
		// Same parsing as in values2release; the column is fetched by name for each check and
		// again for the split.
		if(cursor.getString(cursor.getColumnIndex("attentionIds")) != null
				&& !cursor.getString(cursor.getColumnIndex("attentionIds")).equals("")){
			List<Long> attentionIds = new ArrayList<Long>();
			for(String in : Arrays.asList(cursor.getString(cursor.getColumnIndex("attentionIds")).split(","))){
				attentionIds.add(Long.valueOf(in));
			}
			release.setAttentionIds(attentionIds);
		}else{
			release.setAttentionIds(null);
		}
		if(cursor.getString(cursor.getColumnIndex("pictureUrls")) != null
				&& !cursor.getString(cursor.getColumnIndex("pictureUrls")).equals("")){
			
			// Copied into an ArrayList so callers can add or remove entries, which the
			// Arrays.asList view in values2release does not allow.
			List<String> pictureUrls = new ArrayList<String>(Arrays.asList(cursor.getString(cursor.getColumnIndex("pictureUrls")).split(",")));
			release.setPictureUrls(pictureUrls);
		}else{
			release.setPictureUrls(null);
		}
		if(cursor.getString(cursor.getColumnIndex("answerHeaders")) != null
				&& !cursor.getString(cursor.getColumnIndex("answerHeaders")).equals("")){
			List<String> answerHeaders = new ArrayList<String>(Arrays.asList(cursor.getString(cursor.getColumnIndex("answerHeaders")).split(",")));
			release.setAnswerHeaders(answerHeaders);
		}else{
			release.setAnswerHeaders(null);
		}
		
		return release;
	}
	
	/**
	 * Uses only its argument, not this release's pos: returns the text after the first "|", e.g.
	 * "abc|1.5,2.5" gives "1.5,2.5", and null when the argument is null or has no "|".
	 */
	public String getLongitudeAndLatitude(String pos){
		String value = null;
		if(pos != null){
			int x = pos.indexOf("|");
			if(x > -1){
				value = pos.substring(x + 1);
			}
		}
		return value;
	}
	
	/**
	 * Static counterpart giving the text before the first "|", e.g. "abc|1.5,2.5" gives "abc"; a
	 * string without "|" is returned whole and null gives empty. It is separate from the instance
	 * getArea(), which returns the field.
	 */
	public static String getArea(String pos){
		String value = "";
		if(pos != null){
			value = pos;
			int x = pos.indexOf("|");
			if(x > -1){
				value = pos.substring(0, x);
			}
		}
		return value;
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
	
	public static final String INFO_INTEREST = "INFO_INTEREST";
	public static final String INFO_PROFESSIONAL = "INFO_PROFESSIONAL";
	public static final String INFO_FRIEND = "INFO_FRIENDS";
	public static final String INFO_FANS = "INFO_FANS";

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
	 * Changed only through setNewAnswerNum; it is not stored, restored or printed.
	 */
	public int getNewAnswerNum() {
		return newAnswerNum;
	}

	public void setNewAnswerNum(int newAnswerNum) {
		this.newAnswerNum = newAnswerNum;
	}
	
	
	

}
