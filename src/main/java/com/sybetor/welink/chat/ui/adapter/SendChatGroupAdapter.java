/*
 * Adapter for an alphabetical contact picker used to build a group chat. Rows whose uid is in
 * selectedUids show as ticked and locked; other rows get a GuserCheckListener and an
 * AvatarClickListener, which read this adapter's package-level fields directly. The filter matches
 * nicknames against the full list copied at construction and refills guests in place. getSections
 * builds the section titles and both position maps that the fast-scroll lookups then read.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.chat.applib.utils.AvatarLoader;
import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.chat.ui.activity.SendChatGroupActivity.Guser;
import com.sybetor.welink.chat.ui.widget.MyHorizontalScroll;

import java.util.ArrayList;
import java.util.List;

public class SendChatGroupAdapter extends SectionIndexAdapter {
	Context context;
	List<Guser> guests;
	/**
	 * Uids of people already in the group. A matching row is drawn ticked and gets no check
	 * listener; getView treats null as an empty list.
	 */
	List<String> selectedUids;
	private SparseIntArray positionSections;
	private SparseIntArray sectionPositions;

	/**
	 * Holds the same Guser objects as guests, so select flags survive filtering.
	 */
	private List<Guser> allGuests;
	MyHorizontalScroll scrollView;
	    SelectionChangeListener listener;  
	private List<String> sectionHeaders;

	public SendChatGroupAdapter(List<Guser> guests, Context context,MyHorizontalScroll mhs,List<String> selectedUids) {
		this.guests = guests;
		this.context = context;
		this.scrollView=mhs;
		allGuests = new ArrayList<>();
		allGuests.addAll(guests);
		this.selectedUids=selectedUids;
	}

	@Override
	public int getCount() {
		return guests.size();
	}

	@Override
	public Object getItem(int pp) {
		return guests.get(pp);
	}

	@Override
	public long getItemId(int pp) {
		return pp;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		GuserViewHolder gvh;
		if (convertView == null) {
		  	convertView = View.inflate(context, R.layout.item_sendchatgroup_row,null);
			gvh = new GuserViewHolder();
			gvh.avatarView = (ImageView) convertView.findViewById(R.id.item_sned_chatgourp_avatar);
			gvh.nameView = (TextView) convertView.findViewById(R.id.item_sned_chatgourp_name);
			gvh.headerView = (TextView) convertView.findViewById(R.id.item_sned_chatgourp_header);
			gvh.checkButton=(Button) convertView.findViewById(R.id.item_send_chatgourp_btn);
			convertView.setTag(gvh);
		} else {
			gvh = (GuserViewHolder) convertView.getTag();
		}
		// index stays -1 unless this row's uid is in selectedUids. That single value drives both
		// the tick and whether a tap is accepted.
		int index = -1;
		if (selectedUids != null)
			index = selectedUids.indexOf(guests.get(position).uid);
		
		if (guests.get(position).select==1 || index != -1) {
			gvh.checkButton.setBackgroundResource(R.drawable.sel_l_yes);
		} else {
			gvh.checkButton.setBackgroundResource(R.drawable.sel_no_grey);
		}

		gvh.headerView.setVisibility(View.GONE);
		// A header shows on the first row and wherever the header differs from the row above, so
		// each letter appears once if rows are sorted by header. A header of "{" is displayed as
		// "#".
		if (position == 0 || !guests.get(position).getHeader().equals(guests.get(position - 1).getHeader())) {
			gvh.headerView.setVisibility(View.VISIBLE);
			String header = guests.get(position).getHeader() + "";
			if ("{".equals(header)) {
				header = "#";
			}
			gvh.headerView.setText(header);
		}
		
		

		// Existing members lose the click listener so they cannot be unticked. Other rows get a
		// new listener carrying the current position, because recycled views change position.
		if (index != -1) {
			gvh.checkButton.setOnClickListener(null);
		} else {
			gvh.checkButton.setOnClickListener(new GuserCheckListener(this, position));
		}
		gvh.nameView.setText(guests.get(position).getNick() + "");
		// 绑定头像
		AvatarLoader.loadAvatar(guests.get(position).getUsername(), guests.get(position).headpath,
				gvh.avatarView);
		gvh.avatarView.setOnClickListener(new AvatarClickListener(this, position));
			return convertView;
		}

	private GuserFilter filter;
	private boolean notifying;

	@Override
	public Filter getFilter() {
		if (filter == null) {
			// The filter searches allGuests, the full list copied at construction. An empty
			// query restores allGuests.
			filter = new GuserFilter(allGuests);
		}
		return filter;
	}

	private class GuserFilter extends Filter {
		List<Guser> items = null;

		public GuserFilter(List<Guser> items) {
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
				// A null or empty query restores every guest from the full copy.
				results.values = allGuests;
				results.count = allGuests.size();
			} else {
				// Something was inserted so we need to check between the
				// Original List values
				prefix=prefix.toString();
				int iNum = items.size();

				List<Guser> matchedItems = new ArrayList<>();

				for (int i = 0; i < iNum; i++) {
					User p = items.get(i);
					String name = p.getNick();
					// Same prefix rule as the nickname words: "Li Wei" matches "We" through its
					// second word, case-sensitively, and is added once.
					if (name.startsWith(prefix.toString())) {

						// Item starts with Constraint, let's add that item to
						// our matches list

						matchedItems.add((Guser) p);
					} else {
						String[] names = name.split(" ");
						for (String fullName : names) {
							if (fullName.startsWith(prefix.toString())) {
								matchedItems.add((Guser) p);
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

			// results.values is never guests itself, so clearing guests first is safe.
			guests.clear();
			guests.addAll((List<Guser>) results.values);

			if (results.count > 0) {
				notifying = true;
				notifyDataSetChanged();
				notifying = false;
			} else {
				notifyDataSetInvalidated();
			}
		}

	}

	static class GuserViewHolder {
		ImageView avatarView;
		TextView nameView;
		TextView headerView;
		Button checkButton;
	}

	/**************************** 通讯录字母索引列表 **********************************/
	@Override
	public Object[] getSections() {
		// Rebuilds both maps and the title list from the current guests, so it must run again
		// after a filter changes the rows.
		positionSections = new SparseIntArray();
		sectionPositions = new SparseIntArray();
		int nextSectionPosition = 0;
		int count = getCount();
		
		sectionHeaders = new ArrayList<>();
		// Section 0 is always the search title, and position 0 always maps to it whatever that
		// row's header is.
		sectionHeaders.add(context.getString(R.string.search_header));
		
		sectionPositions.put(0, 0);
		positionSections.put(0, 0);
		String previousLetter = null;
		Object[] sections = null;
		// Example with headers A, A, B: i=1 adds section "A" starting at 1; i=2 stays in "A"; i=3
		// adds "B" at 3. The titles become search title, A, B, and positions 1-2 map to 1 and
		// position 3 maps to 2.
		for (int i = 1; i < count; i++) {
			String currentLetter = guests.get(i + nextSectionPosition).getHeader();
			if (previousLetter == null || !previousLetter.equals(currentLetter)) {
				previousLetter = currentLetter;
				int sectionIndex = sectionHeaders.size() - 1;
				// A letter becomes a new section only when it differs from the last title, so a
				// repeated letter never adds a duplicate section.
				if (sectionHeaders.get(sectionIndex) != null && !sectionHeaders.get(sectionIndex).equals(previousLetter)) {
					sectionHeaders.add(previousLetter);
					sectionIndex++;
					sectionPositions.put(sectionIndex, i);
				}
			}
			int sectionIndex = sectionHeaders.size() - 1;
			positionSections.put(i, sectionIndex);

		}

		sections = new String[sectionHeaders.size()];
		sectionHeaders.toArray(sections);

		return sections;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Both lookups read maps that only getSections creates, so it must be called first.
		// SparseIntArray.get returns 0 for an unmapped key, so an unknown section or position
		// resolves to 0.
		return sectionPositions.get(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int position) {
		return positionSections.get(position);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
    public interface SelectionChangeListener {  
        void onSelectionChanged();  
    }  
  
    public void setListener(SelectionChangeListener listener) {  
        this.listener=listener;  
    } 
}
