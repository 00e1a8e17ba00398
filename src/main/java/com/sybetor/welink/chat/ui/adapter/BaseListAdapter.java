/*
 * Keeps two lists: users, the caller's list the ArrayAdapter shows, and allUsers, a snapshot that
 * the search filters from. Each notifyDataSetChanged not raised by the filter copies users into
 * the snapshot, while the filter rewrites users from the snapshot, so a search never loses rows.
 * The section methods build the letter bar from the headers of the rows now shown, with "{" (which
 * sorts after the letters) displayed as "#".
 */
package com.sybetor.welink.chat.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.chat.applib.utils.AvatarLoader;
import com.sybetor.welink.chat.data.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact list adapter: one row per user (head image, name, and the index letter above the first
 * user of each letter), with the sections the side letter bar jumps to. The pseudo rows
 * "item_new_friends" and "item_groups" show their fixed names and icons. The search filter narrows
 * the caller's own list in place (names starting with the text, or a word of them), so the screen
 * keeps reloading that list; an empty search brings back the rows seen before it.
 */
public class BaseListAdapter extends ArrayAdapter<User> implements SectionIndexer {
	private final LayoutInflater layoutInflater;
	private final int res;
	private List<String> sections;
	private List<Integer> sectionStarts;

	private final List<User> users;
	/** The rows as they were before the search, kept up to date by every other change. */
	private final List<User> allUsers = new ArrayList<User>();
	/**
	 * True only while publishResults notifies, so that notification does not overwrite the
	 * snapshot with the filtered rows.
	 */
	private boolean notifyingByFilter;
	private Filter filter;

	public BaseListAdapter(Context context, int resource, List<User> objects) {
		super(context, resource, objects);
		this.res = resource;
		this.users = objects;
		// The snapshot starts as a copy; after that, changes reach it only through
		// notifyDataSetChanged.
		allUsers.addAll(objects);
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Skipped for the filter's own notify: copying then would make the filtered rows the new
		// "all", and a later search could not bring the other rows back.
		if (!notifyingByFilter) {
			// Locked because performFiltering reads the snapshot on the Filter's worker thread.
			synchronized (allUsers) {
				allUsers.clear();
				allUsers.addAll(users);
			}
		}
	}

	@Override
	public Filter getFilter() {
		if (filter == null)
			filter = new NameFilter();
		return filter;
	}

	private class NameFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			List<User> matched = new ArrayList<User>();
			synchronized (allUsers) {
				if (prefix == null || prefix.length() == 0) {
					matched.addAll(allUsers);
				} else {
					String text = prefix.toString();
					for (User user : allUsers) {
						String name = AvatarLoader.getDisplayName(user);
						if (name == null)
							continue;
						// A case-sensitive prefix match on the whole display name or on any
						// space-separated word, e.g. "Le" matches "Anna Lee" through the word
						// "Lee"; each user is added at most once.
						if (name.startsWith(text)) {
							matched.add(user);
							continue;
						}
						for (String word : name.split(" ")) {
							if (word.startsWith(text)) {
								matched.add(user);
								break;
							}
						}
					}
				}
			}
			results.values = matched;
			results.count = matched.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence prefix, FilterResults results) {
			// Runs on the UI thread. The caller's own list is rewritten in place, and that list is
			// what the ArrayAdapter displays.
			users.clear();
			users.addAll((List<User>) results.values);
			notifyingByFilter = true;
			// With no match the list is invalidated rather than changed; neither path touches the
			// snapshot.
			if (results.count > 0)
				notifyDataSetChanged();
			else
				notifyDataSetInvalidated();
			notifyingByFilter = false;
		}
	}

	public User getUser(int position) {
		return getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = layoutInflater.inflate(res, parent, false);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		TextView nameView = (TextView) convertView.findViewById(R.id.name);
		TextView headerView = (TextView) convertView.findViewById(R.id.header);
		View unread = convertView.findViewById(R.id.unread_msg_number);

		User user = getItem(position);
		String username = user.getUsername();
		String header = user.getHeader();
		if (headerView != null) {
			// The letter shows only on the first row of each run of equal headers; a row without a
			// header never shows one.
			if (!TextUtils.isEmpty(header) && (position == 0
					|| !header.equals(getItem(position - 1).getHeader()))) {
				headerView.setVisibility(View.VISIBLE);
				headerView.setText("{".equals(header) ? "#" : header);
			} else {
				headerView.setVisibility(View.GONE);
			}
		}
		// Hidden first because rows are recycled; only the new-friends row turns it back on, when
		// it has unread messages.
		if (unread != null)
			unread.setVisibility(View.INVISIBLE);
		if ("item_new_friends".equals(username)) {
			if (nameView != null)
				nameView.setText(user.getNick());
			if (avatar != null)
				avatar.setImageResource(R.drawable.main_avatar);
			if (unread != null && user.getUnreadMsgCount() > 0)
				unread.setVisibility(View.VISIBLE);
		} else if ("item_groups".equals(username)) {
			if (nameView != null)
				nameView.setText(user.getNick());
			if (avatar != null)
				avatar.setImageResource(R.drawable.group_icon);
		} else {
			if (nameView != null)
				nameView.setText(AvatarLoader.getDisplayName(user));
			if (avatar != null)
				AvatarLoader.displayAvatar(username, user.headpath, avatar);
		}
		return convertView;
	}

	@Override
	public Object[] getSections() {
		// Rebuilt on every call from the rows now shown, so it follows the filter. Empty headers
		// are skipped and consecutive equal headers form one section, e.g. headers A, A, B, { give
		// sections A, B, # starting at rows 0, 2 and 3.
		sections = new ArrayList<String>();
		sectionStarts = new ArrayList<Integer>();
		for (int i = 0; i < getCount(); i++) {
			String header = getItem(i).getHeader();
			if (TextUtils.isEmpty(header))
				continue;
			if ("{".equals(header))
				header = "#";
			if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(header)) {
				sections.add(header);
				sectionStarts.add(i);
			}
		}
		return sections.toArray(new String[sections.size()]);
	}

	@Override
	public int getPositionForSection(int section) {
		if (sectionStarts == null)
			getSections();
		// A section number out of range jumps to the top.
		if (section < 0 || section >= sectionStarts.size())
			return 0;
		return sectionStarts.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		if (sectionStarts == null)
			getSections();
		int section = 0;
		// Finds the last section starting at or before the row. With starts 0, 2, 3, row 2 gives
		// section 1, and a row before the first start gives 0.
		for (int i = 0; i < sectionStarts.size(); i++) {
			if (sectionStarts.get(i) <= position)
				section = i;
		}
		return section;
	}
}
