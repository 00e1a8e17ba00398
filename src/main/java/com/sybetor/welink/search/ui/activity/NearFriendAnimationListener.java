/*
 * Reacts to the end of the radar animation in NearFriendActivity. It cancels the stored
 * TranslateAnimation, stops the radar and hides the loading view. If both interestTags and proTag
 * are blank and isShow() is true, it shows the add-tag view, hides the tag layout and stores false
 * through storePriveFlag.
 */
package com.sybetor.welink.search.ui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.sybetor.welink.utils.JsonResponseUtils;

class NearFriendAnimationListener implements Animation.AnimationListener{
	NearFriendAnimationListener(NearFriendActivity activity,TranslateAnimation animation) {
		this.activity = activity;
		this.animation = animation;
	}

	final NearFriendActivity activity;
	private final TranslateAnimation animation;
			
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// The field is used here, not the parameter, so the animation cancelled is the one passed
		// to the constructor.
		this.animation.cancel();
		activity.stopRadarAnimation();
		
		activity.lodingView.setVisibility(View.GONE);
		if (JsonResponseUtils.isBlank(activity.interestTags) && 
				JsonResponseUtils.isBlank(activity.proTag)) {
			if (activity.isShow()) {
				activity.showAddTagView.setVisibility(View.VISIBLE);
  			activity.addTagLayout.setVisibility(View.INVISIBLE);
				activity.storePriveFlag(false);
			}
		}
	}
}
