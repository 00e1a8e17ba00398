package com.sybetor.welink.chat.ui.activity;

import android.app.Activity;

	class ExitGroupSuccessRunnable
		implements Runnable
	{

		public void run()
		{
			parent.activity.progressDialog.dismiss();
			// The open chat screen is closed too, if there is one.
			parent.activity.setResult(Activity.RESULT_OK);
			parent.activity.finish();
			if (ChatActivity.activityInstance != null)
			{
				ChatActivity.activityInstance.finish();
			}
		}

		final ExitGroupTask parent;

		ExitGroupSuccessRunnable(ExitGroupTask parent)
		{
			this.parent = parent;
		}
	}
