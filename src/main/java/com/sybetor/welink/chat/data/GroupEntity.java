package com.sybetor.welink.chat.data;

import java.io.Serializable;

/**
 * A chat group as the app keeps it locally (table goup_info): the group id and the path of the
 * group's head image. The name is filled from the chat SDK's group where a list shows it.
 */
public class GroupEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public String groupid;
	public String group_headpath;
	public String groupname;

	public GroupEntity() {
	}

	public GroupEntity(String groupid, String group_headpath) {
		this.groupid = groupid;
		this.group_headpath = group_headpath;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getGroup_headpath() {
		return group_headpath;
	}

	public void setGroup_headpath(String group_headpath) {
		this.group_headpath = group_headpath;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
}
