/*
 * Forwards a contact sync result to the UI thread by posting ProgressHideRunnable, with the same
 * success flag, through the contact list activity.
 */
package com.sybetor.welink.chat.ui.activity;

	class ContactListUpdateRunnable
		implements Runnable
	{

		public void run()
		{
			listener.activity.runOnUiThread(new ProgressHideRunnable(ContactListUpdateRunnable.this, success));
		}

		final ContactlistActivity.ContactSyncListener listener;
		private final boolean success;

		ContactListUpdateRunnable(ContactlistActivity.ContactSyncListener listener, boolean success)
		{
			this.listener = listener;
			this.success = success;
		}
	}
