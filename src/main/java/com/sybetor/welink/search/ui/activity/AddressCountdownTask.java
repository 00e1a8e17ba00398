/*
 * Polls once a second while activity.isActive holds, counting ticks in activity.loadState until
 * activity.lastQuery turns non-blank or 30 ticks pass. Either exit resets loadState to 0 and the
 * static firstLoadDone to false. Only the timeout exit posts message 4 to the activity's handler.
 */
package com.sybetor.welink.search.ui.activity;

import android.os.Message;
import android.util.Log;

import com.sybetor.welink.utils.JsonResponseUtils;

/**
 * 定时器
 */
class AddressCountdownTask implements Runnable {
    final NearFriendActivity activity;
    
    AddressCountdownTask(NearFriendActivity nearFriendActivity) {
        activity = nearFriendActivity;
    }

    public void run() {
		while (activity.isActive) {
			NearFriendActivity.firstLoadDone = true;

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			activity.loadState++;
			Log.d(activity.logTag4, "计时器countAddress:"+activity.loadState);
			
			//请求地址成功，则终止定时器
			if(!JsonResponseUtils.isBlank(activity.lastQuery)) {
				activity.loadState = 0;
				activity.isActive = false;
				NearFriendActivity.firstLoadDone = false;
				break;
			}else{
				//计时达到30次，依然获取不到地址，则终止计时器
				if(activity.loadState==30 && JsonResponseUtils.isBlank(activity.lastQuery)){
					Message msg = activity.handler.obtainMessage();
					msg.what=4;
					msg.arg1 = activity.loadState;
					activity.handler.sendMessage(msg);
					activity.loadState = 0;
					NearFriendActivity.firstLoadDone = false;
					break;
				}
			}
		}
    }
}
