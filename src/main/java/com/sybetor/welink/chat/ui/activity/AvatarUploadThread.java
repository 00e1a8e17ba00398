/*
 * Uploads the picked group avatar file over HTTP off the main thread. It posts the server response
 * to the activity's handler as message 1, or sends an empty message 2 when the upload throws.
 */
package com.sybetor.welink.chat.ui.activity;

import android.os.Message;

import com.sybetor.welink.net.HttpUtils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

	class AvatarUploadThread extends Thread  implements Runnable
	{

		public void run()
		{
			try
			{
				String response = HttpUtils.uploadFile(filePath, (new StringBuilder("https://files.example:8443/s2/20/file/groupheadupload.do?upload=")).append(filePath).append("&groupid=").append(activity.groupId).toString());
				Message msg = activity.handler.obtainMessage();
				msg.obj = response;
				msg.what = 1;
				activity.handler.sendMessage(msg);
				// Returning here keeps the failure message below from also being sent after a
				// successful post.
				return;
			}
			catch (ClientProtocolException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			activity.handler.sendEmptyMessage(2);
		}

		final GroupDetailsActivity activity;
		private final String filePath;

		AvatarUploadThread(GroupDetailsActivity activity, String filePath)
		{
			this.activity = activity;
			this.filePath = filePath;
		}
	}
