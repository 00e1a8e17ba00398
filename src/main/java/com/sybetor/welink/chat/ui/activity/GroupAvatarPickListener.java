/*
 * Handles the choice in the group avatar picker list: the first item starts the camera, and any
 * other item opens FileBrowseActivity for a result.
 */
package com.sybetor.welink.chat.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.setting.ui.activity.FileBrowseActivity;
import com.sybetor.welink.utils.ImageUtils2;

	class GroupAvatarPickListener
		implements android.widget.AdapterView.OnItemClickListener
	{

		public void onItemClick(AdapterView adapterView, View view, int position, long id)
		{
			if (position == 0)
			{
				// The new file path is stored on the activity first, because AvatarUploadHandler
				// later reads picturePath to compress and rename the picture.
				activity.picturePath = ImageUtils2.createCameraImageFile();
				ImageUtils2.startCameraCaptureForResult(activity, activity.picturePath, 1000);
			} else
			{
				Intent intent = new Intent(activity, FileBrowseActivity.class);
				intent.putExtra("type", "camera");
				intent.putExtra("head", "0");
				activity.startActivityForResult(intent, 0);
			}
		}

		final GroupDetailsActivity activity;

		GroupAvatarPickListener(GroupDetailsActivity activity)
		{
			this.activity = activity;
		}
	}
