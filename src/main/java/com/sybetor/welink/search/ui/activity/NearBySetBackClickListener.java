/*
 * Closes the NearBySet screen when its back control is clicked, by calling finish on the activity
 * passed in.
 */
package com.sybetor.welink.search.ui.activity;

import android.view.View;

/*
 * 返回键的点击事件监听类
 */

class  NearBySetBackClickListener implements View.OnClickListener {
	final NearBySet nearBySet;

	 NearBySetBackClickListener(NearBySet nearBySet) {
		this.nearBySet=nearBySet;
		}
	@Override
	public void onClick(View v) {
		nearBySet.finish();
	}

	}
