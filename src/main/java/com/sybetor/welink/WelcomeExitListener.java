/*
 * Click listener on a guide page that opens the login screen, reaching the welcome activity
 * through the pager adapter.
 */
package com.sybetor.welink;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.login.ui.activity.LoginActivity;

class WelcomeExitListener implements View.OnClickListener {
	final WelcomActivity.GuidePagerAdapter actions;

	WelcomeExitListener(WelcomActivity.GuidePagerAdapter actions) {
		this.actions = actions;
	}

	/*
	 * 点击进入登录页
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		actions.welcomeActivity.startActivity(new Intent(actions.welcomeActivity.activityContext, LoginActivity.class));
		// Finishing takes the welcome screen off the back stack, so Back from login does not
		// return to it.
		actions.welcomeActivity.finish();
	}
}
