/*
 * Handles a long press on a comment. It picks a popup type from whether the comment's author
 * matches the signed-in account, then shows a copy/delete popup whose clicks go to a
 * CommentMenuClickListener that has this listener as its parent.
 */
package com.sybetor.welink.release.ui.view;

import android.view.View;
import android.widget.PopupWindow;

import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.release.domain.Comment;
import com.sybetor.welink.utils.popup.PopupUtils;

class CommentLongClickListener implements View.OnLongClickListener {
	
	final CommentView.CommentAdapter owner;
	private final Comment comment;
	
	CommentLongClickListener(CommentView.CommentAdapter owner, Comment comment) {
		this.owner = owner;
		this.comment = comment;
	}
	
	@Override
	public boolean onLongClick(View v) {
		// own comments offer copy and delete, others only copy
		int type = comment.getCommentUsername().equals(UserDataManager.getInstance().account) ?
				17 : 
					1;
		PopupWindow menuPopup = PopupUtils.createCopyDeletePopup(owner.commentView.activity, type, new CommentMenuClickListener(this, comment));		
		// The x offset centres the popup on the pressed view. The negative y offset lifts it by
		// the view's height plus its own, so it sits directly above the view rather than below it.
		menuPopup.showAsDropDown(v, (v.getWidth() / 2 - menuPopup.getWidth() / 2), -(v.getHeight() + menuPopup.getHeight()));
		return true;
	}
	
}
