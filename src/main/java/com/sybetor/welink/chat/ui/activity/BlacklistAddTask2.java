/*
 * Background job that adds one username to the contact blacklist. It reports the outcome on the UI
 * thread by passing the progress dialog and the matching message to BlacklistSuccessRunnable or
 * BlacklistFailureRunnable.
 */
package com.sybetor.welink.chat.ui.activity;

import android.app.ProgressDialog;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

	class BlacklistAddTask2
		implements Runnable
	{

		public void run()
		{
			try
			{
				// The dialog passed in is dismissed by whichever runnable is posted, not by this
				// task.
				EMContactManager.getInstance().addUserToBlackList(username, false);
				activity.runOnUiThread(new BlacklistSuccessRunnable(BlacklistAddTask2.this, progressDialog, successMessage));
			}
			catch (EaseMobException e)
			{
				e.printStackTrace();
				activity.runOnUiThread(new BlacklistFailureRunnable(BlacklistAddTask2.this, progressDialog, failureMessage));
			}
		}

		final ContactlistActivity activity;
		private final String username;
		private final ProgressDialog progressDialog;
		private final String successMessage;
		private final String failureMessage;

		BlacklistAddTask2(ContactlistActivity activity, String username, ProgressDialog progressDialog, String successMessage, String failureMessage)
		{
			this.activity = activity;
			this.username = username;
			this.progressDialog = progressDialog;
			this.successMessage = successMessage;
			this.failureMessage = failureMessage;
		}
	}
