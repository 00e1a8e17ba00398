/*
 * Carries everything one marker on the map distribution screen needs: display fields copied from
 * the item (author, time, text, and for nearby people the distance and tags), the item itself in
 * the field of its type, and lists for the other items at the same address. It is Serializable, so
 * the item and every list element are serialized with it, and their types must be serializable
 * too. Getters return the live lists and setters keep the caller's list, so the marker and whoever
 * built it share them.
 */
package com.sybetor.welink.map.domain;

import com.sybetor.welink.attention.domain.AttRelease;
import com.sybetor.welink.release.domain.Answer;
import com.sybetor.welink.release.domain.Comment;
import com.sybetor.welink.release.domain.Forward;
import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.search.domain.NearFriends;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图分布页上的一个标记点。
 * <p>
 * area is "address|lat,lng". The item the point was made from is kept in the single field of its
 * type (release, answer, ...); other items at the same address are collected in the matching list
 * (list, answers, ...), so a marker stands for the item plus its list.
 */
public class Pos implements Serializable {

	/**
	 * Plain strings as received; none is parsed or checked here.
	 */
	private String id;
	private String uid;
	private String area;
	private String hedpath;
	private String nickName;
	private String time;
	private String content;
	/** 附近的人：距离（米）和标签 **/
	private String distance;
	private String protag;
	private String interesttag1;
	private String interesttag2;

	/**
	 * Each setter writes only its own field, so nothing here keeps more than one item set; a
	 * reader must know which type the marker was built from.
	 */
	private Release release;
	private Answer answer;
	private Comment comment;
	private Forward forward;
	/**
	 * Same search-result type as the releases list, not the release-domain type of release and
	 * list.
	 */
	private com.sybetor.welink.search.domain.Release showResultBean;
	private NearFriends nearFriends;
	private AttRelease attRelease;

	/** 同地址的其他条目 **/
	private List<Release> list = new ArrayList<Release>();
	/**
	 * All lists start empty, not null, so they can be iterated or added to without a check until a
	 * setter stores null.
	 */
	private List<Answer> answers = new ArrayList<Answer>();
	private List<Comment> comments = new ArrayList<Comment>();
	private List<Forward> forwards = new ArrayList<Forward>();
	/**
	 * Despite its name, holds search results (the type of showResultBean); same-address items of
	 * the release-domain type go in list instead.
	 */
	private List<com.sybetor.welink.search.domain.Release> releases = new ArrayList<com.sybetor.welink.search.domain.Release>();
	/**
	 * The list counterpart of nearFriends; the 2 keeps its getter from clashing with
	 * getNearFriends, which returns the single item.
	 */
	private List<NearFriends> nearFriends2 = new ArrayList<NearFriends>();
	private List<AttRelease> attReleases = new ArrayList<AttRelease>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getArea() {
		return area;
	}

	/**
	 * Kept as one string; nothing here splits or checks the address|lat,lng form.
	 */
	public void setArea(String area) {
		this.area = area;
	}

	public String getHedpath() {
		return hedpath;
	}

	public void setHedpath(String hedpath) {
		this.hedpath = hedpath;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Kept as text; compare distances as numbers only after parsing.
	 */
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getProtag() {
		return protag;
	}

	public void setProtag(String protag) {
		this.protag = protag;
	}

	public String getInteresttag1() {
		return interesttag1;
	}

	public void setInteresttag1(String interesttag1) {
		this.interesttag1 = interesttag1;
	}

	public String getInteresttag2() {
		return interesttag2;
	}

	public void setInteresttag2(String interesttag2) {
		this.interesttag2 = interesttag2;
	}

	public Release getRelease() {
		return release;
	}

	public void setRelease(Release release) {
		this.release = release;
	}

	public Answer getAnswer() {
		return answer;
	}

	public void setAnswer(Answer answer) {
		this.answer = answer;
	}

	public Comment getComment() {
		return comment;
	}

	public void setComment(Comment comment) {
		this.comment = comment;
	}

	public Forward getForward() {
		return forward;
	}

	public void setForward(Forward forward) {
		this.forward = forward;
	}

	public com.sybetor.welink.search.domain.Release getShowResultBean() {
		return showResultBean;
	}

	public void setShowResultBean(com.sybetor.welink.search.domain.Release showResultBean) {
		this.showResultBean = showResultBean;
	}

	public NearFriends getNearFriends() {
		return nearFriends;
	}

	public void setNearFriends(NearFriends nearFriends) {
		this.nearFriends = nearFriends;
	}

	public AttRelease getAttRelease() {
		return attRelease;
	}

	public void setAttRelease(AttRelease attRelease) {
		this.attRelease = attRelease;
	}

	/**
	 * Returns the live list, so adding to it changes this marker.
	 */
	public List<Release> getList() {
		return list;
	}

	public void setList(List<Release> list) {
		this.list = list;
	}

	public List<Answer> getAnswers() {
		return answers;
	}

	public void setAnswers(List<Answer> answers) {
		this.answers = answers;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public List<Forward> getForwards() {
		return forwards;
	}

	public void setForwards(List<Forward> forwards) {
		this.forwards = forwards;
	}

	public List<com.sybetor.welink.search.domain.Release> getReleases() {
		return releases;
	}

	public void setReleases(List<com.sybetor.welink.search.domain.Release> releases) {
		this.releases = releases;
	}

	public List<NearFriends> getNearFriends2() {
		return nearFriends2;
	}

	public void setNearFriends2(List<NearFriends> nearFriends2) {
		this.nearFriends2 = nearFriends2;
	}

	public List<AttRelease> getAttReleases() {
		return attReleases;
	}

	public void setAttReleases(List<AttRelease> attReleases) {
		this.attReleases = attReleases;
	}

	/**
	 * Leaves out the text, tags, items and lists, so logging a marker stays one short line.
	 */
	@Override
	public String toString() {
		return "Pos [id=" + id + ", uid=" + uid + ", area=" + area + ", nickName=" + nickName
				+ ", time=" + time + "]";
	}
}
