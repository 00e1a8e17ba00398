/*
 * Opens PersonalActivity for the user behind the position last tapped, passing its uid as the
 * "name" extra. pos is read at click time, so it follows the latest marker selection.
 */
package com.sybetor.welink.map.ui.activity;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.setting.ui.activity.PersonalActivity;

class PersonalClickListener implements View.OnClickListener{
	final DistributionMarkerClickListener listener;
	
	PersonalClickListener(DistributionMarkerClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(listener.distribution.activity,PersonalActivity.class);
		intent.putExtra("name", listener.pos.getUid());
		listener.distribution.activity.startActivity(intent);
		
	}

}
