/*
 * Forwards each click unchanged to the owning CategoryFriendView's click method.
 */
package com.sybetor.welink.release.ui.view;

import android.view.View;

class CategoryFriendClickListener implements View.OnClickListener {
	final CategoryFriendView owner;

	CategoryFriendClickListener(CategoryFriendView ccategoryFriendView) {
		owner = ccategoryFriendView;
	}

	@Override
	public void onClick(View view) {
		owner.click(view);
	}
}
