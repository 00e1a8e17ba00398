package com.sybetor.welink.chat.ui.activity;

import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.release.ui.activity.MainActivity;

import java.util.Comparator;

/**
 * Orders the contact picker by index letter ("#" last), then by shown name, so the letter bar's
 * sections are contiguous.
 */
class NickComparator implements Comparator<User> {
	final GroupPickContactsActivity activity;

	NickComparator(GroupPickContactsActivity activity) {
		this.activity = activity;
	}

	private static String header(User u) {
		// A missing header gets one try through setContactHeader; if it is still missing, the user
		// sorts under "#".
		if (u.getHeader() == null)
			MainActivity.setContactHeader(u.getUsername(), u);
		String h = u.getHeader() == null ? "#" : u.getHeader();
		// "#" becomes "{", which sorts after every ASCII letter, so the "#" section ends the list.
		return "#".equals(h) ? "{" : h;
	}

	private static String name(User u) {
		String n = u.note != null && u.note.length() > 0 ? u.note : u.getNick();
		// A non-empty note wins over the nick; then username, then "", so compareTo never meets
		// null.
		return n == null ? (u.getUsername() == null ? "" : u.getUsername()) : n;
	}

	@Override
	public int compare(User a, User b) {
		int c = header(a).compareTo(header(b));
		return c != 0 ? c : name(a).compareTo(name(b));
	}
}
