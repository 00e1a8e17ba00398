/*
 * On ALIAS_SET_MESSAGE it asks JPush to set the alias from msg.obj with no tags, reporting to the
 * shared callback. It then stores that alias as the user id, before JPush has answered.
 */
package com.sybetor.welink.net;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.sybetor.welink.WerlinkApplication;

class AliasHandler extends Handler 
{
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case AliasManager.ALIAS_SET_MESSAGE:
			JPushInterface.setAliasAndTags(
					WerlinkApplication.getInstance(), (String) msg.obj,
					null, AliasManager.aliasCallback);
			AliasManager.setUserId((String) msg.obj);
			break;
		default:
			break;
		}
	}
}
