package com.sybetor.welink.login.engine;

import java.io.Serializable;

/**
 * The reply of user/login.do and user/confirm.do: {code, message, response}, where response holds
 * the account (uid, nick, easemob, tele, headpath, coverpath, interest, professional, totalscore,
 * accountno, realname). Filled by fastjson in DeviceInfo.parseRegistEntity.
 */
public class RegistEntity implements Serializable {

	/**
	 * Kept as a string, as it arrives in the reply.
	 */
	private String code;
	private String message;
	private ResponseEntity response;

	/**
	 * fastjson needs a no-argument constructor to create the object before filling its fields.
	 */
	public RegistEntity() {
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ResponseEntity getResponse() {
		return response;
	}

	public void setResponse(ResponseEntity response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "RegistEntity [code=" + code + ", message=" + message + ", response=" + response + "]";
	}
}
