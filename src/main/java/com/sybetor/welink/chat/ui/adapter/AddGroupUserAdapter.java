/*
 * Lists candidate users for a group, grouped under day headers, and lets the user tick them.
 * getView derives each row's header from its own time and the previous row's time, draws the tick
 * from the entity's isSelect flag, and tags the button with its position. onClick toggles that
 * flag, mirrors the change into the horizontal member strip, redraws, and notifies the selection
 * listener. The filter matches names against the full snapshot and refills the shown list in
 * place, so it changes the caller's list too.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.chat.applib.utils.AvatarLoader;
import com.sybetor.welink.chat.data.AddGroupUserEntity;
import com.sybetor.welink.chat.ui.search.SearchableAdapter;
import com.sybetor.welink.chat.ui.widget.MyHorizontalScroll;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AddGroupUserAdapter extends BaseAdapter implements
		View.OnClickListener, SearchableAdapter {
	private Context context;
	/**
	 * The caller's list, shown as rows. publishResults clears and refills this same object, so the
	 * caller sees the filtered contents as well.
	 */
	private List<AddGroupUserEntity> users;
	/**
	 * Separate list built at construction that holds the same entity objects, so isSelect flags
	 * set on visible rows survive a filter swapping the rows.
	 */
	private List<AddGroupUserEntity> allUsers;
	private AddGroupUserFilter filter;
	private boolean publishing;

	private SendChatGroupAdapter.SelectionChangeListener listener;

	public void setListener(SendChatGroupAdapter.SelectionChangeListener listener) {
		this.listener = listener;
	}
	public AddGroupUserAdapter(Context c, List<AddGroupUserEntity> l,MyHorizontalScroll mhs) {
		context = c;
		users = l;
		allUsers = new ArrayList<>();
		allUsers.addAll(l);
		scrollView = mhs;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int pp) {
		return users.get(pp);
	}

	@Override
	public long getItemId(int pp) {
		return pp;
	}

	/**
	 * Strip of chosen members. onClick adds or removes an entry here whenever a row's isSelect
	 * flag flips, keeping the two in step.
	 */
	private MyHorizontalScroll scrollView;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AddGroupUserViewHolder gvh;
		if (convertView == null) {
			gvh = new AddGroupUserViewHolder();
			convertView = View
					.inflate(context, R.layout.item_sendchatgroup_row, null);
			gvh.checkButton = (Button) convertView
					.findViewById(R.id.item_send_chatgourp_btn);
			gvh.avatarView = (ImageView) convertView
					.findViewById(R.id.item_sned_chatgourp_avatar);
			gvh.nameView = (TextView) convertView
					.findViewById(R.id.item_sned_chatgourp_name);
			gvh.headerView = (TextView) convertView
					.findViewById(R.id.item_sned_chatgourp_header);
			convertView.setTag(gvh);
		} else {
			gvh = (AddGroupUserViewHolder) convertView.getTag();
		}

		// The first row always shows a header; any later row shows one only if its day differs
		// from the row above, so one day gets a single header only when its rows are adjacent.
		if (position != 0) {
			Long lastTime = users.get(position - 1).getTime();
			Long currentTime = users.get(position).getTime();
			if (isSameDay(currentTime, lastTime)) {
				gvh.headerView.setVisibility(View.GONE);
			} else {
				gvh.headerView.setVisibility(View.VISIBLE);
				gvh.headerView.setText(formatDateLabel(users.get(position).getTime()));
			}
		} else {
			gvh.headerView.setVisibility(View.VISIBLE);
			gvh.headerView.setText(formatDateLabel(users.get(position).getTime()));
		}
		// The first argument is passed empty, so only the head path drives the avatar for these
		// rows.
		AvatarLoader.loadAvatar("", users.get(position).getHead(), gvh.avatarView);
		// 绑定名称
		gvh.nameView.setText(users.get(position).getName());

			if (users.get(position).getIsSelect() == 0) {
				gvh.checkButton.setBackgroundResource(R.drawable.sel_no_grey);

			} else {
				gvh.checkButton.setBackgroundResource(R.drawable.sel_l_yes);
			}

		// onClick finds its row through this tag. It is rewritten on every bind because a recycled
		// view can come back at a different position.
		gvh.checkButton.setTag(position);
		gvh.checkButton.setOnClickListener(this);
		return convertView;
	}


	static class AddGroupUserViewHolder {
		ImageView avatarView;
		TextView nameView;
		TextView headerView;
		Button checkButton;
	}
	/**
	 * 格式化时间
	 */
	private String formatDateLabel(Long date) {
		// Comparing yyyy-MM-dd strings in the default time zone ignores the time of day, so any
		// moment of the current calendar day yields the today label.
		SimpleDateFormat yearDateFormat = new SimpleDateFormat("yyyy-MM-dd");

		Long currentMillis  = System.currentTimeMillis();
		String dayBfMonth = yearDateFormat.format(date);
		String dayOfMonth = yearDateFormat.format(currentMillis);
		// Yesterday is the calendar day of now minus 24 * 3600 * 1000 = 86,400,000 ms. That
		// product fits in an int, so it does not overflow before being widened for the
		// subtraction.
		String yesterday = yearDateFormat.format(currentMillis - 24 * 3600 * 1000);
		if (dayBfMonth.equals(dayOfMonth)) {// 判断是否是今天的时间
			return "今天";
		} else if(dayBfMonth.equals(yesterday)) {//昨天
			return "昨天";
		} else {
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy");
			String year = format1.format(date);
			String yearCurrent = format1.format(currentMillis);
			// Older days drop the year when it matches the current year (MM-dd) and keep it
			// otherwise (yyyy-MM-dd).
			if (year.equals(yearCurrent)) {// 是今年
				SimpleDateFormat format = new SimpleDateFormat("MM-dd");
				return format.format(date);
			} else {
				SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
				return format2.format(date);
			}
		}
	}
	/**
	 * True when both times format to the same yyyy-MM-dd, so 23:59 and 00:01 of the next day count
	 * as different days.
	 */
	private boolean isSameDay(Long time1, Long time2) {
		SimpleDateFormat yearDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String ss1 = yearDateFormat.format(time1);
		String ss2 = yearDateFormat.format(time2);
		if (ss1.equals(ss2)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		// The tag holds the position set in getView. Flipping 0 to 1 adds the user to the strip by
		// id, head and name; any other value is set back to 0 and the id is removed.
		int pos = (Integer) v.getTag();
		final String uid = users.get(pos).getId();
		if (users.get(pos).getIsSelect() == 0) {
			users.get(pos).setIsSelect(1);
			scrollView.addMember(uid, users.get(pos).getHead(), users
					.get(pos).getName());
		} else {
			users.get(pos).setIsSelect(0);
			scrollView.removeMember(uid);
		}
		// The redraw repaints the tapped button from the new flag before the listener is told that
		// the selection changed.
		notifyDataSetChanged();

		if (listener != null) {
			listener.onSelectionChanged();
		}

	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			// The filter searches allUsers, the copy taken at construction, so every query
			// starts from the full list.
			filter = new AddGroupUserFilter(allUsers);
		}
		return filter;
	}

	private class AddGroupUserFilter extends Filter {
		List<AddGroupUserEntity> items = null;

		public AddGroupUserFilter(List<AddGroupUserEntity> items) {
			this.items = items;
		}

		@Override
		protected synchronized FilterResults performFiltering(CharSequence prefix) {
			// Initiate our results object
			FilterResults results = new FilterResults();
			if (items == null) {
				items = new ArrayList<>();
			}

			// Check if the CharSequence is null/empty

			if (prefix == null || prefix.length() == 0) {
				// A null or empty query returns the whole snapshot, undoing any earlier narrowing.
				results.values = allUsers;
				results.count = allUsers.size();
			} else {
				// Something was inserted so we need to check between the
				// Original List values
				prefix=prefix.toString();
				int iNum = items.size();

				List<AddGroupUserEntity> matchedItems = new ArrayList<>();

				for (int i = 0; i < iNum; i++) {
					AddGroupUserEntity entity = items.get(i);
					String name = entity.getName();
					// A name matches if the whole name or any space-separated word starts with the
					// query, case-sensitively. For example, "Li Wei" with query "We" fails the
					// first test but matches on "Wei", and the break keeps it from being added
					// twice.
					if (name.startsWith(prefix.toString())) {

						// Item starts with Constraint, let's add that item to
						// our matches list

						matchedItems.add(entity);
					} else {
						String[] names = name.split(" ");
						for (String fullName : names) {
							if (fullName.startsWith(prefix.toString())) {
								matchedItems.add(entity);
								break;
							}
						}
					}

				}
				// Now that we have iterated, let's set our filtered values and
				// count
				results.values = matchedItems;
				results.count = matchedItems.size();

			}
			return results;
		}

		@Override
		protected synchronized void publishResults(CharSequence arg0, FilterResults results) {

			// results.values is either allUsers or a freshly built list, never users itself, so
			// clearing users before addAll loses nothing.
			users.clear();
			users.addAll((List<AddGroupUserEntity>) results.values);

			if (results.count > 0) {
				publishing = true;
				notifyDataSetChanged();
				publishing = false;
			} else {
				// With no matches the emptied list is reported as invalidated rather than changed.
				notifyDataSetInvalidated();
			}
		}

	}

}
