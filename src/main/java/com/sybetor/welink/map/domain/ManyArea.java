/*
 * Bundles every item found at one map address into one Serializable object with a list per item
 * type, so a screen can receive them together; the items must themselves be serializable for it to
 * be passed. The lists are shared by reference: getters return the live list and setters keep the
 * caller's list.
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
 * 同一地址的多条信息，由地图分布页传给 ManyAreaActivity（只有与类型对应的那个列表有内容）
 */
public class ManyArea implements Serializable {

	/**
	 * Every list starts empty rather than null, so a reader can loop over any of them unchecked
	 * unless a setter has stored null.
	 */
	private List<Release> releases = new ArrayList<Release>();
	private List<Answer> answers = new ArrayList<Answer>();
	private List<Comment> comments = new ArrayList<Comment>();
	private List<Forward> forwards = new ArrayList<Forward>();
	/** 查询结果 **/
	private List<com.sybetor.welink.search.domain.Release> query = new ArrayList<com.sybetor.welink.search.domain.Release>();
	private List<NearFriends> nearFriends = new ArrayList<NearFriends>();
	private List<AttRelease> attReleases = new ArrayList<AttRelease>();

	/**
	 * Returns the release-domain list; search-result releases at the same address are in query
	 * instead.
	 */
	public List<Release> getReleases() {
		return releases;
	}

	public void setReleases(List<Release> releases) {
		this.releases = releases;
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

	/**
	 * Search results at this address, kept apart from releases because their type differs.
	 */
	public List<com.sybetor.welink.search.domain.Release> getQuery() {
		return query;
	}

	public void setQuery(List<com.sybetor.welink.search.domain.Release> query) {
		this.query = query;
	}

	public List<NearFriends> getNearFriends() {
		return nearFriends;
	}

	public void setNearFriends(List<NearFriends> nearFriends) {
		this.nearFriends = nearFriends;
	}

	public List<AttRelease> getAttReleases() {
		return attReleases;
	}

	public void setAttReleases(List<AttRelease> attReleases) {
		this.attReleases = attReleases;
	}
}
