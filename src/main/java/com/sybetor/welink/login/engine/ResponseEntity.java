/*
 * Holds the user profile from a successful login reply as plain string fields, each with a getter
 * and setter and each null until set. LoginActivity reads it through the parsed login reply. The
 * account number, total score and real name go into UserDataManager, and the uid and easemob value
 * go there as well. The rest, together with the uid and easemob value, go into the stored login
 * preferences. It is Serializable, so any field added must be serializable too; all current fields
 * are String.
 */
package com.sybetor.welink.login.engine;

import java.io.Serializable;

public class ResponseEntity implements Serializable {
	/**
	 * The six-argument constructor does not set these three, and toString leaves them out, so they
	 * stay null unless their setters are called.
	 */
	private String realname, accountno, totalscore;

	/**
	 * uid环信id easemob环信密码 nick用户昵称 coverpath封面路径 tele手机号 headpath头像路径
	 * interest标签兴趣标签 professional标签职业标签
	 */
	private String uid, easemob, nick, coverpath, tele, headpath;
	private String interest, professional;

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getAccountno() {
		return accountno;
	}

	public void setAccountno(String accountno) {
		this.accountno = accountno;
	}

	public String getTotalscore() {
		return totalscore;
	}

	public void setTotalscore(String totalscore) {
		this.totalscore = totalscore;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getEasemob() {
		return easemob;
	}

	public void setEasemob(String easemob) {
		this.easemob = easemob;
	}

	public String getHeadpath() {
		return headpath;
	}

	public void setHeadpath(String headpath) {
		this.headpath = headpath;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getCoverpath() {
		return coverpath;
	}

	public void setCoverpath(String coverpath) {
		this.coverpath = coverpath;
	}

	public String getTele() {
		return tele;
	}

	public void setTele(String tele) {
		this.tele = tele;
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

	public ResponseEntity() {
	}

	/**
	 * Fills only the six chat and profile fields; realname, accountno, totalscore, interest and
	 * professional stay null.
	 */
	public ResponseEntity(String uid, String easemob, String nick,
			String coverpath, String tele, String headpath) {
		this.uid = uid;
		this.easemob = easemob;
		this.nick = nick;
		this.coverpath = coverpath;
		this.tele = tele;
		this.headpath = headpath;
	}

	@Override
	public String toString() {
		return "ResponseEntity [uid=" + uid + ", easemob=" + easemob
				+ ", nick=" + nick + ", coverpath=" + coverpath + ", tele="
				+ tele + ", headpath=" + headpath + "]";
	}
}
