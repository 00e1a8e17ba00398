/*
 * Reports the outcome of a JPush alias request to the log. On code 6002 it queues the same alias
 * on the shared handler as ALIAS_SET_MESSAGE after 1000 * 60 = 60,000 ms, so the request is
 * retried until another code comes back.
 */
package com.sybetor.welink.net;

import cn.jpush.android.api.TagAliasCallback;

import com.sybetor.welink.utils.LogUtils;

import java.util.Set;

class AliasCallback implements TagAliasCallback 
{
	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		String logs;

		switch (code) {
		case 0:
			logs = "Set tag and alias success";
			break;

		case 6002:
			logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
			AliasManager.aliasHandler.sendMessageDelayed(
					AliasManager.aliasHandler.obtainMessage(
							AliasManager.ALIAS_SET_MESSAGE, alias),
							1000 * 60);
			break;

		default:
			logs = "Failed with errorCode = " + code;
		}

		LogUtils.logErrorWithTag("info", "登录线程中Jpush日志：" + logs);
	}
}
