/*
 * Shows a copy/delete popup above a reply's text on long press. The popup code depends on whether
 * the reply belongs to the signed-in account.
 */
package com.sybetor.welink.release.ui.view;

import android.view.View;

import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.popup.PopupUtils;

class CommentReturnLongClickListener implements View.OnLongClickListener {
	final CommentReturnItem owner;

	CommentReturnLongClickListener(CommentReturnItem commentReturnItem) {
		this.owner = commentReturnItem;
	}

	@Override
	public boolean onLongClick(View view) {
		LogUtils.logInfo("回复控件长点击被触发了");
		// The reply author's username is compared with the current account; a match passes code
		// 17, and anything else passes code 1.
		if (owner.reply.getReplyUsername().equals(
				UserDataManager.getInstance().account)) {
			owner.copyPopup = PopupUtils
					.createCopyDeletePopup(owner.context, 17,owner);
		} else {
			owner.copyPopup = PopupUtils
					.createCopyDeletePopup(owner.context, 1, owner);
		}
		// Centres the popup over the text and lifts it above it. With text 300 wide and a popup
		// 100 wide, x = 150 - 50 = 100, and y = -(text height + popup height).
		owner.copyPopup.showAsDropDown(owner.contentText, owner.contentText.getWidth() / 2
				- owner.copyPopup.getWidth() / 2, -(owner.contentText.getHeight() + owner.copyPopup.getHeight()));
		LogUtils.logInfo("pop的显示状态：" + owner.copyPopup.isShowing());
		LogUtils.logInfo("pop宽高：" + owner.copyPopup.getHeight() + "-"+ owner.copyPopup.getWidth());
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
