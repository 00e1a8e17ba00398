/*
 * Opens the login screen on click through the adapter's welcome activity, then finishes that
 * activity so it leaves the back stack.
 */
package com.sybetor.welink;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.login.ui.activity.LoginActivity;

class WelcomeLoginListener implements View.OnClickListener {
	final WelcomActivity.GuidePagerAdapter actions;

	WelcomeLoginListener(WelcomActivity.GuidePagerAdapter actions) {
		this.actions = actions;
	}

	@Override
	public void onClick(View v) {
		actions.welcomeActivity.startActivity(new Intent(actions.welcomeActivity.activityContext, LoginActivity.class));
		actions.welcomeActivity.finish();
	}
}
