/*
 * Confirm-dialog listener for deleting a contact: cancel does nothing, while ok asks
 * UserDataManager to delete the profile's target user and hands the outcome to RelationCallback;
 * an exception thrown by that call shows a delete-failed error.
 */
package com.sybetor.welink.setting.ui.activity;

import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.setting.media.DialogUtil;

	class PersonalDeleteCallback implements DialogUtil.ConfirmListener {
		final PersonalActivity.PersonalClickListener personalHolder;
		/**
		 * 删除的回调事件
		 */
		PersonalDeleteCallback(PersonalActivity.PersonalClickListener listener) {
			personalHolder = listener;
		}
		@Override
		public void cancel() {
		}
		@Override
		public void ok() {
			try {
				UserDataManager.getInstance().deleteContact(personalHolder.activity.targetUserId, new RelationCallback(this));
			} catch (Exception e) {
				e.printStackTrace();
				WerlinkApplication.getInstance().showError("删除失败");
			}
		}
	}
