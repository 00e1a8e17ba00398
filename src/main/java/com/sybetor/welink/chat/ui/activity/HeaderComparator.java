/*
 * Compares first by the index key of each user and falls back to nicknames only when the keys tie.
 */
package com.sybetor.welink.chat.ui.activity;

import com.sybetor.welink.chat.ui.activity.SendChatGroupActivity.Guser;
import com.sybetor.welink.release.ui.activity.MainActivity;

import java.util.Comparator;

/**
 * Orders the friends of the group-chat picker by index letter ("#" last), then by name.
 */
class HeaderComparator implements Comparator<Guser> {
	final SendChatGroupActivity activity;

	HeaderComparator(SendChatGroupActivity activity) {
		this.activity = activity;
	}

	/**
	 * A missing header is filled in through MainActivity.setContactHeader, so sorting writes
	 * headers into the users. A header that is still null counts as "#".
	 */
	private static String key(Guser u) {
		if (u.getHeader() == null)
			MainActivity.setContactHeader(u.getUsername(), u);
		String h = u.getHeader() == null ? "#" : u.getHeader();
		// "#" sorts after "Z"
		return "#".equals(h) ? "{" : h;
	}

	@Override
	public int compare(Guser a, Guser b) {
		int c = key(a).compareTo(key(b));
		if (c != 0)
			return c;
		// A null nickname counts as empty and so sorts before any named user with the same letter.
		String n1 = a.getNick() == null ? "" : a.getNick();
		String n2 = b.getNick() == null ? "" : b.getNick();
		return n1.compareTo(n2);
	}
}
