/*
 * Scrolls the city list to the section for the letter touched on the side bar, and hides the
 * big-letter overlay.
 */
package com.sybetor.welink.release.ui.view.area2.activity;

import android.view.View;
import android.util.Log;

import com.sybetor.welink.release.ui.view.area2.view.SideBar;

class CityTypeSideBarListener implements SideBar.SideBarListener {
	final CityTypeActivity activity;

	CityTypeSideBarListener(CityTypeActivity arg1) {
		this.activity = arg1;
	}

	public void onTouchingLetterChanged(String s) {
		this.activity.bigCharacterView.setVisibility(View.GONE);
		// Only the first character of s is used. A result of -1 means no section starts with it,
		// and the list stays where it is.
		int position = this.activity.getPositionForSection(s.charAt(0));
		Log.d(this.activity.logTag, "position:" + position + ",s:" + s);
		if (position != -1)
			this.activity.listView.setSelection(position);
	}
}
