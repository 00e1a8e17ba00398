/*
 * Shows a list of groups narrowed by a query. The caller's list is never changed: with an empty
 * query it is shown as is; otherwise a filtered copy is built lazily and cached until the next
 * notifyDataSetChanged. The filter calls that method after storing the new query.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.data.GroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * My groups: head image (from the stored group heads) and name. The search filter narrows the
 * rows by name; the list object given stays the one the screen refills.
 */
public class GroupListAdapter extends BaseAdapter implements Filterable {
	private final LayoutInflater inflater;
	private final List<GroupEntity> groups;
	/**
	 * Cached filtered rows; null means they must be rebuilt from groups and the query.
	 */
	private List<GroupEntity> shown;
	private String query = "";

	public GroupListAdapter(Context context, List<GroupEntity> groups) {
		this.groups = groups;
		this.inflater = LayoutInflater.from(context);
	}

	private List<GroupEntity> shown() {
		if (TextUtils.isEmpty(query))
			return groups;
		if (shown == null) {
			shown = new ArrayList<GroupEntity>();
			for (GroupEntity g : groups) {
				// A case-sensitive substring match; a group without a name never matches a
				// non-empty query.
				if (g.groupname != null && g.groupname.contains(query))
					shown.add(g);
			}
		}
		return shown;
	}

	@Override
	public void notifyDataSetChanged() {
		// Dropping the cache makes getCount and getItem rebuild it from the caller's list, which
		// may have been refilled.
		shown = null;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shown().size();
	}

	@Override
	public GroupEntity getItem(int position) {
		return shown().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.row_group, parent, false);
		GroupEntity group = getItem(position);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(group.groupname);
		String headpath = group.group_headpath;
		// A group without its own head path falls back to the head path of the application's
		// stored group with the same id.
		if (TextUtils.isEmpty(headpath) && WerlinkApplication.instance != null) {
			GroupEntity stored = WerlinkApplication.instance.getGroups().get(group.groupid);
			if (stored != null)
				headpath = stored.group_headpath;
		}
		if (TextUtils.isEmpty(headpath)) {
			// Cancels any image load still pending for this recycled view, so that load cannot
			// replace the default icon.
			ImageLoader.getInstance().cancelDisplayTask(avatar);
			avatar.setImageResource(R.drawable.group_icon);
		} else
			ImageLoader.getInstance().displayImage(headpath, avatar);
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// Only the trimmed text is passed on; the matching happens in shown(). A null
				// constraint becomes the empty query, which shows every group.
				results.values = constraint == null ? "" : constraint.toString().trim();
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				query = (String) results.values;
				notifyDataSetChanged();
			}
		};
	}
}
