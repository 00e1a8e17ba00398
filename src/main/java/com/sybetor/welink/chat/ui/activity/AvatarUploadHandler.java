/*
 * Handles the messages an avatar upload posts: what 1 carries the server reply as text, and what 2
 * means the upload failed. On a "200" code it caches a GroupEntity holding the returned url, then
 * renames the compressed local picture at picturePath to that url. It also shows a notice and
 * sends a group command carrying the url. Both branches close the progress dialog before going on.
 */
package com.sybetor.welink.chat.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.data.GroupEntity;
import com.sybetor.welink.chat.session.MessageSender;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

	class AvatarUploadHandler extends Handler
	{

		public void handleMessage(Message message)
		{
			// 1: server response to the upload, 2: upload failed
			if (message.what == 1)
			{
				LogUtils.logErrorWithTag("paizhao", message.obj.toString());
				DialogUtils.dismissProgressDialog();
				try
				{
					JSONObject json = new JSONObject(message.obj.toString());
					// Any other code shows nothing more, with the dialog already closed.
					if ("200".equals(json.optString("code")))
					{
						GroupEntity group = new GroupEntity();
						group.groupid = activity.groupId;
						group.group_headpath = json.optString("url");
						WerlinkApplication.instance.addGroup(group);
						ImageUtils2.renameImageFile(ImageUtils2.compressImageFile(activity.picturePath), group.group_headpath);
						WerlinkApplication.instance.showError("\u5934\u50CF\u4E0A\u4F20\u6210\u529F");
						MessageSender.sendGroupCmd("cmd_action", activity.groupId, group.group_headpath);
					}
				}
				catch (JSONException e)
				{
					// Reached only when the reply text is not valid JSON.
					e.printStackTrace();
					WerlinkApplication.instance.showError("\u5934\u50CF\u4E0A\u4F20\u5931\u8D25");
				}
			}
			else if (message.what == 2)
			{
				LogUtils.logErrorWithTag("paizhao", "\u4E0A\u4F20\u5931\u8D25");
				DialogUtils.dismissProgressDialog();
				WerlinkApplication.instance.showError("\u5934\u50CF\u4E0A\u4F20\u5931\u8D25");
			}
		}

		final GroupDetailsActivity activity;

		AvatarUploadHandler(GroupDetailsActivity activity)
		{
			this.activity = activity;
		}
	}
