/*
 * Opens the report screen when the first row of a list is tapped, passing the profile's target
 * user id under the extra "name"; taps on any other row are ignored.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PersonalReportItemListener implements AdapterView.OnItemClickListener {
	final PersonalActivity.PersonalClickListener personalHolder;
	/**
	 * 点击跳到举报页面
	 */
	PersonalReportItemListener(PersonalActivity.PersonalClickListener listener) {
		personalHolder = listener;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
		long id) {
		switch (position) {
		case 0:
			Intent reportIntent = new Intent(personalHolder.activity, ReportActivity.class);
			reportIntent.putExtra("name", personalHolder.activity.targetUserId);
			personalHolder.activity.startActivity(reportIntent);
			break;

		default:
			break;
		}
	}
}
