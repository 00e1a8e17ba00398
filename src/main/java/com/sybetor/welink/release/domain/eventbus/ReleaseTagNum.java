/*
 * Event payload that pairs a count with a tag naming what was counted; the three constants are the
 * tag values for answers, comments and shares.
 */
package com.sybetor.welink.release.domain.eventbus;

import java.io.Serializable;

public class ReleaseTagNum implements Serializable{
	public static final int ANSWER = 1;
	public static final int COMMENT = 2;
	public static final int SHARE = 3;
	private int currentTag;
	private int num;
	/**
	 * The second argument is stored as the count for whichever tag is passed, not only for
	 * answers.
	 */
	public ReleaseTagNum(int currentTag, int answerNum) {
		super();
		this.currentTag = currentTag;
		this.num = answerNum;
	}
	public int getCurrentTag() {
		return currentTag;
	}
	public void setCurrentTag(int currentTag) {
		this.currentTag = currentTag;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	
}
