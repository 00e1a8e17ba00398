/*
 * Engine contract for loading a user by id, changing the nickname or personal signature, and
 * reading the status code, fans flag or message out of a raw JSON server reply.
 */
package com.sybetor.welink.setting.engine;

import android.content.Context;

import com.sybetor.welink.release.engine.BaseEngine;
import com.sybetor.welink.setting.dodate.User;

public interface UserEngine extends BaseEngine{
	public User getUser(String uid);
	public String changeNick(Context context,String nick);
	public String changePsign(Context context,String psign);
	public String parseCode(String result);
	public String parseCodeQuiet(String result);
	public String parseCodeSilent(String result);
	public String getIsFans(String result);
	public String parseMessage(String result);
	public String parseMessageQuiet(String result);
	public String parseMessageSilent(String result);
	public String parseMessageOnly(String result);
}
