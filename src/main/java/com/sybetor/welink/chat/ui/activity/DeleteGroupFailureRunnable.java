/*
 * Failure step of DeleteGroupTask, run on the UI thread: it closes the progress dialog and shows a
 * long toast of the groupName text followed directly by the exception's message.
 */
package com.sybetor.welink.chat.ui.activity;

import android.widget.Toast;

	class DeleteGroupFailureRunnable
		implements Runnable
	{

		public void run()
		{
			parent.activity.progressDialog.dismiss();
			// A null exception message makes the toast end in the word null.
			Toast.makeText(parent.activity.getApplicationContext(), (new StringBuilder(String.valueOf(groupName))).append(exception.getMessage()).toString(), Toast.LENGTH_LONG).show();
		}

		final DeleteGroupTask parent;
		private final String groupName;
		private final Exception exception;

		DeleteGroupFailureRunnable(DeleteGroupTask parent, String groupName, Exception exception)
		{
			this.parent = parent;
			this.groupName = groupName;
			this.exception = exception;
		}
	}
