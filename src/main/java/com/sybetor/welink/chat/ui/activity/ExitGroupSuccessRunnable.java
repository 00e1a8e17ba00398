package com.sybetor.welink.chat.ui.activity;

	class ExitGroupSuccessRunnable
		implements Runnable
	{

		public void run()
		{
			parent.activity.progressDialog.dismiss();
			// -1 is RESULT_OK. The open chat screen is closed too, if there is one.
			parent.activity.setResult(-1);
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
