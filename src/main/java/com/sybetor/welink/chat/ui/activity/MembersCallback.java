/*
 * HTTP callback for a members lookup. It extracts the response data, parses its "data" field as a
 * list of User and saves that list to the contact database. It then indexes each user by uid in
 * the activity's userMap and redraws the members.
 */
package com.sybetor.welink.chat.ui.activity;

import com.alibaba.fastjson.JSONArray;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.applib.database.ContactDao;
import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.http.HttpRequest.HttpCallback;
import com.sybetor.welink.utils.JsonResponseUtils;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

	class MembersCallback
		implements HttpCallback
	{

		public void httpRequestCallBack(String result, int statusCode)
		{
			String data = JsonResponseUtils.getResponseData(result);
			// A null data string skips everything, so the member list is not redrawn.
			if (data != null)
			{
				try
				{
					List users = JSONArray.parseArray((new JSONObject(data)).optString("data"), User.class);
					(new ContactDao(WerlinkApplication.appContext)).saveContactList(users);
					User user;
					// Entries with the same uid overwrite earlier ones, so the last one wins.
					for (Iterator iterator = users.iterator(); iterator.hasNext(); activity.userMap.put(user.uid, user))
					{
						user = (User)iterator.next();
					}

					activity.refreshMembers();
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}

		final GroupDetailsActivity activity;

		MembersCallback(GroupDetailsActivity activity)
		{
			this.activity = activity;
		}
	}
