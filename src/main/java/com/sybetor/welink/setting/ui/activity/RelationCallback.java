/*
 * Applies the result of a contact deletion to the profile screen reached through
 * PersonalDeleteCallback, updating both the user's stored relation and the relation text and
 * follow buttons.
 */
package com.sybetor.welink.setting.ui.activity;

import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;

	class RelationCallback implements UserDataManager.DeleteCallback {
		final PersonalDeleteCallback deleteCallback;
		/**
		 * 删除回调的结果
		 */
		RelationCallback(PersonalDeleteCallback callback) {
			deleteCallback = callback;
		}
		@Override
		public void onDeleteResult(int result) {
			// Result 0 marks the user a stranger with both buttons in the unfollowed look; result
			// 1 marks them as someone followed, with the attention button in its followed look;
			// any other code leaves the screen unchanged.
			switch (result) {
			case 0:
				deleteCallback.personalHolder.activity.user.setRelation("0");
				deleteCallback.personalHolder.activity.relationText.setText("陌生人");
				deleteCallback.personalHolder.activity.attentionText.setText("关注");
				deleteCallback.personalHolder.activity.attentionImage.setBackground(deleteCallback.personalHolder.activity.getResources().getDrawable(R.drawable.btn_follow_personal));
				deleteCallback.personalHolder.activity.friendImage.setBackground(deleteCallback.personalHolder.activity.getResources().getDrawable(R.drawable.btn_follow_personal));
				break;
			case 1:
				deleteCallback.personalHolder.activity.user.setRelation("1");
				deleteCallback.personalHolder.activity.relationText.setText("关注的人");
				deleteCallback.personalHolder.activity.attentionText.setText("关注");
				deleteCallback.personalHolder.activity.attentionImage.setBackground(deleteCallback.personalHolder.activity.getResources().getDrawable(R.drawable.btn_follow_personal_p));
				deleteCallback.personalHolder.activity.friendImage.setBackground(deleteCallback.personalHolder.activity.getResources().getDrawable(R.drawable.btn_follow_personal));
				break;

			default:
				break;
			}
		}
	}
