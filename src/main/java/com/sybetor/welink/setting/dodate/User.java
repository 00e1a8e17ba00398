/*
 * Carries a user's profile fields and counters and serves as the ORM entity for table userinfo
 * through @Column names. It also converts to and from SQLite by hand: getValuesUser builds
 * ContentValues keyed by the same column names, and getUserCursor fills a new User from the first
 * row of a cursor. Neither helper touches code, message, _id, totalscore, fans, concern, intro,
 * interest, careerLabel, relation, note or hasnewshare. The four counters are written by
 * getValuesUser but not read back by getUserCursor.
 */
package com.sybetor.welink.setting.dodate;

import android.content.ContentValues;
import android.database.Cursor;

import com.sybetor.welink.database.orm.annotation.Column;
import com.sybetor.welink.database.orm.annotation.Table;

import java.io.Serializable;

/**
 * 保存用户的信息的数据库实体类
 */
@Table(name = "userinfo")
public class User implements Serializable{
	private String code;
	private String message;
	//用户ID
	@Column(name = "username")
	private String uid = "";
	/**
	 * uid, nick, city, sex and headpath start as "", so an unfilled User puts "" in those columns.
	 * psign, tele and avartar start null and go in as null.
	 */
	@Column(name = "nickName")
	private String nick = "";
	
	@Column(name = "city")
	private String city = "";
	@Column(name = "sex")
	private String sex = "";
	private Integer _id;
	@Column(name = "personalSignature")
	private String psign;
	@Column(name = "phoneNumber")
	private String tele;
	private String totalscore = "";
	@Column(name = "headImageUrl")
	private String headpath = "";
	@Column(name = "wallPaperUrl")
	private String avartar;
	private String fans;
	private String concern;
	private String intro;
	private String interest;
	private String careerLabel;
	private String relation;
	private String note = "";
	/**
	 * maxshid, maxrid, topMaxshid and topMaxrid default to 0. A User built by getUserCursor keeps
	 * these zeros, because those columns are not read.
	 */
	@Column(name = "maxshid")
	private Integer maxshid = 0;
	@Column(name = "maxrid")
	private Integer maxrid = 0;
	@Column(name = "topMaxshid")
	private Integer topMaxshid = 0;
    @Column(name = "topMaxrid")
    private Integer topMaxrid = 0;
    @Column(name = "hasnewshare")
    private Integer hasnewshare = 0;
    
	public String getTotalscore() {
		return totalscore;
	}

	public void setTotalscore(String totalscore) {
		this.totalscore = totalscore;
	}

	public Integer getTopMaxrid() {
		return topMaxrid;
	}

	public void setTopMaxrid(Integer topMaxrid) {
		this.topMaxrid = topMaxrid;
	}

	public Integer getHasnewshare() {
		return hasnewshare;
	}

	public void setHasnewshare(Integer hasnewshare) {
		this.hasnewshare = hasnewshare;
	}

	public Integer getTopMaxshid() {
		return topMaxshid;
	}

	public void setTopMaxshid(Integer topMaxshid) {
		this.topMaxshid = topMaxshid;
	}

	public Integer getMaxshid() {
		return maxshid;
	}

	public void setMaxshid(Integer maxshid) {
		this.maxshid = maxshid;
	}

	public Integer getMaxrid() {
		return maxrid;
	}

	public void setMaxrid(Integer maxrid) {
		this.maxrid = maxrid;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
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
	
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
	
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
	
    public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getPsign() {
		return psign;
	}

	public void setPsign(String psign) {
		this.psign = psign;
	}

	public String getTele() {
		return tele;
	}

	public void setTele(String tele) {
		this.tele = tele;
	}

	public String getHeadpath() {
		return headpath;
	}

	public void setHeadpath(String headpath) {
		this.headpath = headpath;
	}

	public String getAvartar() {
		return avartar;
	}

	public void setAvartar(String avartar) {
		this.avartar = avartar;
	}

	public String getFans() {
		return fans;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	public String getConcern() {
		return concern;
	}

	public void setConcern(String concern) {
		this.concern = concern;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getCareerLabel() {
		return careerLabel;
	}

	public void setCareerLabel(String careerLabel) {
		this.careerLabel = careerLabel;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * Covers code and message but leaves out totalscore, topMaxrid and hasnewshare.
	 */
	@Override
	public String toString() {
		return "User [code=" + code + ", message=" + message + ", uid=" + uid
				+ ", nick=" + nick + ", city=" + city + ", sex=" + sex
				+ ", _id=" + _id + ", psign=" + psign + ", tele=" + tele
				+ ", headpath=" + headpath + ", avartar=" + avartar + ", fans="
				+ fans + ", concern=" + concern + ", intro=" + intro
				+ ", interest=" + interest + ", careerLabel=" + careerLabel
				+ ", relation=" + relation + ", note=" + note + ", maxshid="
				+ maxshid + ", maxrid=" + maxrid + ", topMaxshid="
				+ topMaxshid + "]";
	}
	
	public static ContentValues getValuesUser(User user){
	
		ContentValues value = new ContentValues();
		value.put("username",user.getUid());
	    value.put("headImageUrl",user.getHeadpath());
		value.put("city", user.getCity());
		value.put("personalSignature", user.getPsign());
		value.put("phoneNumber", user.getTele());
		value.put("nickName", user.getNick());
		value.put("sex",user.getSex());
		value.put("wallPaperUrl", user.getAvartar());
		value.put("maxrid",user.getMaxrid());
		value.put("maxshid",user.getMaxshid());
		value.put("topMaxshid",user.getTopMaxshid());
		value.put("topMaxrid",user.getTopMaxrid());
		return value;
	}
	/**
	 * Moves the cursor to its first row and leaves it there, unclosed. If the cursor is empty, the
	 * User keeps its field defaults. Only the first row is read even when there are more.
	 */
	public static User getUserCursor(Cursor cursor){
		User user = new User();
		if(cursor.moveToFirst()){
			
		     // Columns are looked up by name, so the query must select username, headImageUrl,
		     // city, personalSignature, phoneNumber, nickName, sex and wallPaperUrl. A null column
		     // value replaces the "" default with null.
		     user.setUid(cursor.getString(cursor.getColumnIndex("username")));
		    user.setHeadpath(cursor.getString(cursor.getColumnIndex("headImageUrl")));
			user.setCity(cursor.getString(cursor.getColumnIndex("city")));
			user.setPsign(cursor.getString(cursor.getColumnIndex("personalSignature")));
			user.setTele(cursor.getString(cursor.getColumnIndex("phoneNumber")));
			user.setNick(cursor.getString(cursor.getColumnIndex("nickName")));
			user.setSex(cursor.getString(cursor.getColumnIndex("sex")));
			user.setAvartar(cursor.getString(cursor.getColumnIndex("wallPaperUrl")));
		}
		return user;
		
	}
   
}
