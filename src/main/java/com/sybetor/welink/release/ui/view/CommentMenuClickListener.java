/*
 * Acts on the item tapped in the comment popup. Delete asks the owning CommentView to remove this
 * comment, passing null as the first argument. Copy puts the comment text on the system clipboard
 * and shows a short success toast.
 */
package com.sybetor.welink.release.ui.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Comment;

class CommentMenuClickListener implements View.OnClickListener {
	
	final CommentLongClickListener parent;
	private final Comment comment;
	
	CommentMenuClickListener(CommentLongClickListener parent, Comment comment) {
		this.parent = parent;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_delete:
			parent.owner.commentView.deleteCommentOrReply(null, comment);
			break;
		case R.id.bt_copy:
			// The clipboard and the toast both use the activity reached through
			// parent.owner.commentView.
			ClipboardManager clip = (ClipboardManager)parent.owner.commentView.activity.getSystemService(Context.CLIPBOARD_SERVICE);			
			clip.setText(comment.getCommentContent());
			Toast.makeText(parent.owner.commentView.activity, R.string.copyTextView_copySuccess, Toast.LENGTH_SHORT).show();
			break;

		// Any other view id is ignored.
		default:
			break;
		}
	}

}
