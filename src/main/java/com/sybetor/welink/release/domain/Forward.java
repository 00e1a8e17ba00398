package com.sybetor.welink.release.domain;

import com.sybetor.welink.utils.JsonResponseUtils;

import java.io.Serializable;

/**
 * No table or column annotations, so it isn't mapped the way Answer and Comment are.
 */
public class Forward implements Serializable
{
   private Integer _id;
   private String releaseId;
   private String forwardUsername;
   private String forwardNickname;
   private String forwardHeadUrl;
   private Long forwardTime;
   private String forwardPos;
/**
 * Every field starts as null.
 */
public Forward() {
	super();
}
/**
 * Doesn't take forwardPos, so it stays null until setForwardPos is called.
 */
public Forward(Integer _id, String releaseId, String forwardUsername,
		String forwardNickname, String forwardHeadUrl, Long forwardTime) {
	super();
	this._id = _id;
	this.releaseId = releaseId;
	this.forwardUsername = forwardUsername;
	this.forwardNickname = forwardNickname;
	this.forwardHeadUrl = forwardHeadUrl;
	this.forwardTime = forwardTime;
}
/**
 * @return the _id
 */
public Integer get_id() {
	return _id;
}
/**
 * @param _id the _id to set
 */
public void set_id(Integer _id) {
	this._id = _id;
}
/**
 * @return the releaseId
 */
public String getReleaseId() {
	return releaseId;
}
/**
 * @param releaseId the releaseId to set
 */
public void setReleaseId(String releaseId) {
	this.releaseId = releaseId;
}
/**
 * @return the forwardUsername
 */
public String getForwardUsername() {
	return forwardUsername;
}
/**
 * @param forwardUsername the forwardUsername to set
 */
public void setForwardUsername(String forwardUsername) {
	this.forwardUsername = forwardUsername;
}
/**
 * @return the forwardNickname
 */
public String getForwardNickname() {
	// Returns the username when the stored nickname is blank, so the result can differ from what
	// was set.
	return JsonResponseUtils.isBlank(forwardNickname) ? forwardUsername:forwardNickname;
}
/**
 * @param forwardNickname the forwardNickname to set
 */
public void setForwardNickname(String forwardNickname) {
	this.forwardNickname = forwardNickname;
}
/**
 * @return the forwardHeadUrl
 */
public String getForwardHeadUrl() {
	return forwardHeadUrl;
}
/**
 * @param forwardHeadUrl the forwardHeadUrl to set
 */
public void setForwardHeadUrl(String forwardHeadUrl) {
	this.forwardHeadUrl = forwardHeadUrl;
}
/**
 * @return the forwardTime
 */
public Long getForwardTime() {
	return forwardTime;
}
/**
 * @param forwardTime the forwardTime to set
 */
public void setForwardTime(Long forwardTime) {
	this.forwardTime = forwardTime;
}

public String getForwardPos() {
	return forwardPos;
}
public void setForwardPos(String forwardPos) {
	this.forwardPos = forwardPos;
}
@Override
public String toString() {
	// forwardPos isn't included in this output.
	return "Forward [_id=" + _id + ", releaseId=" + releaseId
			+ ", forwardUsername=" + forwardUsername + ", forwardNickname="
			+ forwardNickname + ", forwardHeadUrl=" + forwardHeadUrl
			+ ", forwardTime=" + forwardTime + "]";
}
   
   
}
