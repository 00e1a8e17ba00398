package com.sybetor.welink.chat.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.sybetor.welink.R;

/** The group sync finished (UI thread): hide the spinner and reload the list, or tell the failure. */
class GroupInfoLoadRunnable implements Runnable {
	final GroupsActivity.GroupsAdapter listener;
	private final boolean success;

	GroupInfoLoadRunnable(GroupsActivity.GroupsAdapter listener, boolean success) {
		this.listener = listener;
		this.success = success;
	}

	@Override
	public void run() {
		// The current GroupsActivity is read at run time; if there is none, the result is dropped.
		GroupsActivity activity = GroupsActivity.instance;
		if (activity == null)
			return;
		// The spinner is hidden on both success and failure.
		activity.progressBar.setVisibility(View.GONE);
		if (success) {
			activity.refreshGroups();
		} else {
			Toast.makeText(activity, activity.getString(R.string.get_failed_please_check), Toast.LENGTH_SHORT).show();
		}
	}
}
