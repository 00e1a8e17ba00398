/*
 * Failure step of ExitGroupTask, run on the UI thread: it closes the progress dialog and shows the
 * localized exit-failure string followed by the exception message in a long toast.
 */
package com.sybetor.welink.chat.ui.activity;

import android.widget.Toast;

import com.sybetor.welink.R;

	class ExitGroupFailureRunnable
		implements Runnable
	{
		public void run()
		{
			// The text is read from resources at run time, so it follows the device language.
			parent.activity.progressDialog.dismiss();
			// Shows the localized failure text, a space, then the exception message, e.g. "<text>
			// timeout".
			Toast.makeText(parent.activity.getApplicationContext(), (new StringBuilder(String.valueOf(parent.activity.getResources().getString(R.string.Exit_the_group_chat_failure)))).append(" ").append(exception.getMessage()).toString(), Toast.LENGTH_LONG).show();
		}

		final ExitGroupTask parent;
		private final Exception exception;

		ExitGroupFailureRunnable(ExitGroupTask parent, Exception exception)
		{
			this.parent = parent;
			this.exception = exception;
		}
	}
