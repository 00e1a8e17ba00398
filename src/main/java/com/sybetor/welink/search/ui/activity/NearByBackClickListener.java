/*
 * Closes the nearby-info screen when the back control is clicked, by calling finish on the
 * NearByInfo activity passed in.
 */
package com.sybetor.welink.search.ui.activity;

import android.view.View;

 /**
  * 返回键的点击事件
  */

class  NearByBackClickListener implements View.OnClickListener {

	final NearByInfo nearByInfo;

	 NearByBackClickListener(NearByInfo nearByInfo) {
		this.nearByInfo=nearByInfo;
		}

	@Override
	public void onClick(View v) {
		nearByInfo.finish();
	}

	}
