/*
 * Updates ReleaseDetailActivity's tab labels and chat bar when the pager page changes. Owners
 * (isMine) see three pages, in the order answer, comment and share, and the chat layout is hidden
 * on each of them. Other users see two pages, comment and share. The scroll callbacks are left
 * empty.
 */
package com.sybetor.welink.release.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

class ReleaseDetailPageChangeListener implements ViewPager.OnPageChangeListener {
    final ReleaseDetailActivity activity;

    ReleaseDetailPageChangeListener(ReleaseDetailActivity act) {
        activity = act;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageSelected(int index) {
        // All label colors are reset first, so only the label set below is highlighted. 0xFF0099BB
        // is an opaque ARGB color.
        activity.resetTextColors();
        
        // The index means different pages in each branch: for the owner, 0 is answers and 1 is
        // comments; for others, 0 is comments and 1 is shares.
        if (activity.isMine) {
        	 switch (index) {
             case 0:
                 activity.answerText.setTextColor(0xFF0099BB);
                 activity.chatLayout.setVisibility(View.GONE);
                 break;
             case 1:
                 activity.commentText.setTextColor(0xFF0099BB);
                 if (activity.commentView.isCommentEditShowing()) {
                 	activity.chatLayout.setVisibility(View.GONE);
                 } else {
                 	activity.chatLayout.setVisibility(View.GONE);
                 }
                 break;
             case 2:
                 activity.shareText.setTextColor(0xFF0099BB);
                 activity.chatLayout.setVisibility(View.GONE);
                 break;
             default:
                 break;
             }
		}else {
			switch (index) {
	            case 0:
	                activity.commentText.setTextColor(0xFF0099BB);
	                // On the comment page the chat layout is hidden while the comment edit box is
	                // showing and shown otherwise.
	                if (activity.commentView.isCommentEditShowing()) {
	                	activity.chatLayout.setVisibility(View.GONE);
	                } else {
	                	activity.chatLayout.setVisibility(View.VISIBLE);
	                }
	                break;
	            case 1:
	                activity.shareText.setTextColor(0xFF0099BB);
	                // On the share page the chat layout is always shown for non-owners.
	                activity.chatLayout.setVisibility(View.VISIBLE);
	                break;
	            default:
	                break;
	            }
		}

    }
}
