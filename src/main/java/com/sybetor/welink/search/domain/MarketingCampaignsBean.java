package com.sybetor.welink.search.domain;

import java.io.Serializable;

/**
 * 营销活动（common/validactivitylist.do 的 response[] 一项）。
 * hadRead is not sent by the server: the list adapter sets it when the campaign has expired.
 */
public class MarketingCampaignsBean implements Serializable {

	private String activityno;	// 活动编号，数字字符串
	private String content;	// 活动标题
	/**
	 * Kept as text in yyyy-MM-dd form, so a plain string comparison orders these dates correctly.
	 */
	private String expiredate;	// 过期日期 yyyy-MM-dd
	private String url;	// 活动网页地址
	/**
	 * The server never fills this. It stays false until the adapter marks the campaign expired.
	 */
	private boolean hadRead;	// 已过期

	public String getActivityno() {
		return activityno;
	}

	public void setActivityno(String activityno) {
		this.activityno = activityno;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getExpiredate() {
		return expiredate;
	}

	public void setExpiredate(String expiredate) {
		this.expiredate = expiredate;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isHadRead() {
		return hadRead;
	}

	public void setHadRead(boolean hadRead) {
		this.hadRead = hadRead;
	}

	@Override
	public String toString() {
		return "MarketingCampaignsBean [activityno=" + activityno + ", content=" + content + ", expiredate=" + expiredate + ", url=" + url + ", hadRead=" + hadRead + "]";
	}
}
