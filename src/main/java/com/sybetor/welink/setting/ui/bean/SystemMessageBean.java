package com.sybetor.welink.setting.ui.bean;

import java.io.Serializable;

/**
 * One system message from common/getmessage.do. hasbutton is "1" when the message carries an
 * action button (labelled buttoncaption), "0" for plain text.
 */
public class SystemMessageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private String createtime;
	private String hasbutton;
	private String buttoncaption;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getHasbutton() {
		return hasbutton;
	}

	public void setHasbutton(String hasbutton) {
		this.hasbutton = hasbutton;
	}

	public String getButtoncaption() {
		return buttoncaption;
	}

	public void setButtoncaption(String buttoncaption) {
		this.buttoncaption = buttoncaption;
	}
}
