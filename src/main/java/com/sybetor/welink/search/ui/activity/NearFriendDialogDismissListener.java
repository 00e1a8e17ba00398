/*
 * Dismisses the AlertDialog handed in at construction when the view it is attached to is clicked.
 * The activity reference is stored but not read here.
 */
package com.sybetor.welink.search.ui.activity;

import android.app.AlertDialog;
import android.view.View;

class  NearFriendDialogDismissListener implements View.OnClickListener {

	final NearFriendActivity nearFriendActivity;
	private final AlertDialog dialog;

	 NearFriendDialogDismissListener(NearFriendActivity nearFriendActivity, AlertDialog dialog2) {
		this.nearFriendActivity=nearFriendActivity;
		this.dialog=dialog2;
		}

	@Override
	public void onClick(View v) {
		 dialog.dismiss();
	}
	}
