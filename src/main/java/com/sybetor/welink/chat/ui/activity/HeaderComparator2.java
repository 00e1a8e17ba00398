/*
 * Orders contact User objects by their header string. When the first user's header is null, it
 * fills that header in through MainActivity.setContactHeader.
 */
package com.sybetor.welink.chat.ui.activity;

import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.release.ui.activity.MainActivity;

import java.util.Comparator;

	class HeaderComparator2
		implements Comparator
	{

		public int compare(Object first, Object second)
		{
			return compareHeaders((User)first, (User)second);
		}

		public int compareHeaders(User o1, User o2)
		{
			if (o1.getHeader() == null)
			{
				MainActivity.setContactHeader(o1.getUsername(), o1);
			}
			// compareTo is case-sensitive String ordering, so "A" sorts before "a".
			return o1.getHeader().compareTo(o2.getHeader());
		}

		final ContactlistActivity activity;

		HeaderComparator2(ContactlistActivity activity)
		{
			this.activity = activity;
		}
	}
