/*
 * Runs the nearby-friend screen's handler messages. A what of 9 starts animationSetB on the
 * leida2_circle view. A what of 4 stops the radar animation, shows a location failure toast and
 * sets LocationHelper.started to false. Any other value is ignored.
 */
package com.sybetor.welink.search.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.sybetor.welink.map.domain.LocationHelper;

class  NearFriendHandler extends Handler {

	final NearFriendActivity nearFriendActivity;

	 NearFriendHandler(NearFriendActivity nearFriendActivity) {
		 this.nearFriendActivity=nearFriendActivity;
		}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 9:
			nearFriendActivity.leida2_circle.startAnimation(nearFriendActivity.animationSetB);
			break;
		case 4:
			nearFriendActivity.stopRadarAnimation();
			nearFriendActivity.showToast("定位失败，请点击屏幕重试");		
			LocationHelper.started = false;
			break;
		default:
			break;
		}
	}

	}
