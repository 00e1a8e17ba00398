/*
 * Runs one-time setup on the first pre-draw pass of ReleaseDetailActivity's view tree. If turnType
 * is not -1 it switches to that tab, and for turnType 1 it also opens the comment editor.
 * Otherwise it scrolls the detail scroll view to the top. The handled flag keeps later passes from
 * repeating this.
 */
package com.sybetor.welink.release.ui.activity;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.sybetor.welink.release.ui.view.CustomScrollView;

class ReleaseDetailPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    /**
     * Set after the first pass; since the listener stays registered, every later pre-draw skips
     * the work.
     */
    private boolean handled;
    
    final ReleaseDetailActivity activity;

    ReleaseDetailPreDrawListener(ReleaseDetailActivity act) {
        activity = act;
        handled = false;
    }
    
    @Override
    public boolean onPreDraw() {
        if (!handled) {
        	if (activity.turnType != -1) {
        		activity.setCurrentTab(activity.turnType);
                if (activity.turnType == 1) {
                    // turnType 1 opens the comment editor right after switching tabs, so the user
                    // lands ready to type.
                    activity.commentView.showCommentEdit(null, null, true);
                }
			}else {
				((CustomScrollView)activity.refreshScrollView.getRefreshableView()).fullScroll(ScrollView.FOCUS_UP);
			}
            handled = true;
        }
        // Returning true lets every draw pass go ahead, including the first one.
        return true;
    }
}
