/*
 * After the group is deleted, this closes the progress dialog and finishes the details screen with
 * RESULT_OK. It also finishes the open ChatActivity when one is registered.
 */
package com.sybetor.welink.chat.ui.activity;

import android.app.Activity;

	class DeleteGroupSuccessRunnable
		implements Runnable
	{

		public void run()
		{
			parent.activity.progressDialog.dismiss();
			parent.activity.setResult(Activity.RESULT_OK);
			parent.activity.finish();
			if (ChatActivity.activityInstance != null)
			{
				ChatActivity.activityInstance.finish();
			}
		}

		final DeleteGroupTask parent;

		DeleteGroupSuccessRunnable(DeleteGroupTask parent)
		{
			this.parent = parent;
		}
	}
