/*
 * Hides the group details progress bar after GroupRefreshTask fails and leaves the rest of the
 * screen as it was.
 */
package com.sybetor.welink.chat.ui.activity;

import android.view.View;

	class GroupRefreshFailureRunnable
		implements Runnable
	{

		public void run()
		{
			parent.activity.progressBar.setVisibility(View.INVISIBLE);
		}

		final GroupRefreshTask parent;

		GroupRefreshFailureRunnable(GroupRefreshTask parent)
		{
			this.parent = parent;
		}
	}
