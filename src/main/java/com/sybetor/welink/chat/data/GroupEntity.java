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
	/**
	 * Not part of the stored pair; null until a list fills it.
	 */
	public String groupname;
}
