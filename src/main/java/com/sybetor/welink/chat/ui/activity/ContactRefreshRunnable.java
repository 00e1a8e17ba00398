/*
 * Reloads the contact list data, then notifies the adapter; the notify must come second so the
 * redraw uses the new data.
 */
package com.sybetor.welink.chat.ui.activity;

	class ContactRefreshRunnable
		implements Runnable
	{

		public void run()
		{
			activity.getContactList();
			activity.adapter.notifyDataSetChanged();
		}

		final ContactlistActivity activity;

		ContactRefreshRunnable(ContactlistActivity activity)
		{
			this.activity = activity;
		}
	}
