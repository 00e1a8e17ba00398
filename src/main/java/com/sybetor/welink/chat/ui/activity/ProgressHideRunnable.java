/*
 * Applies a contact sync result on the UI thread. On success it hides the loading view and
 * refreshes the contact list; otherwise it shows the localized failure toast and hides the view.
 */
package com.sybetor.welink.chat.ui.activity;

import android.view.View;
import com.sybetor.welink.R;
import com.sybetor.welink.utils.DialogUtils;

	class ProgressHideRunnable
		implements Runnable
	{

		public void run()
		{
			if (success)
			{
				// The loading view is hidden on both branches.
				parent.listener.activity.loadingView.setVisibility(View.GONE);
				parent.listener.activity.refresh();
			}
			else
			{
				String failedMessage = parent.listener.activity.getResources().getString(R.string.get_failed_please_check);
				DialogUtils.showToast(parent.listener.activity.context, failedMessage);
				// The view is hidden after the toast is queued, so it stays up until then.
				parent.listener.activity.loadingView.setVisibility(View.GONE);
			}
		}

		final ContactListUpdateRunnable parent;
		private final boolean success;

		ProgressHideRunnable(ContactListUpdateRunnable parent, boolean success)
		{
			this.parent = parent;
			this.success = success;
		}
	}
