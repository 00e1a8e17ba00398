/*
 * Runs on the UI thread after AddMembersTask fails: it closes the activity's progress dialog and
 * shows a long toast built from the prefix and the exception's message.
 */
package com.sybetor.welink.chat.ui.activity;

import android.widget.Toast;

	class AddMembersFailureRunnable
		implements Runnable
	{

		public void run()
		{
			// If getMessage() returns null, StringBuilder appends the word null after the prefix.
			parent.activity.progressDialog.dismiss();
			// Prefix and exception message are joined without a separator.
			Toast.makeText(parent.activity.getApplicationContext(), (new StringBuilder(String.valueOf(failurePrefix))).append(exception.getMessage()).toString(), Toast.LENGTH_LONG).show();
		}

		final AddMembersTask parent;
		private final String failurePrefix;
		private final Exception exception;

		AddMembersFailureRunnable(AddMembersTask parent, String failurePrefix, Exception exception)
		{
			this.parent = parent;
			this.failurePrefix = failurePrefix;
			this.exception = exception;
		}
	}
