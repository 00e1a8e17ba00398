/*
 * Handles taps on the chat's extra-action menu. Position 0 calls takePicture. Every other position
 * opens FileBrowseActivity for a result with request code 0, passing the extras type "camera" and
 * head "0".
 */
package com.sybetor.welink.chat.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.setting.ui.activity.FileBrowseActivity;

class ChatMenuItemListener implements android.widget.AdapterView.OnItemClickListener{
		final ChatActivity activity;

		ChatMenuItemListener(ChatActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position == 0){
				activity.takePicture();
			}else{
			    Intent intent = new Intent(activity,FileBrowseActivity.class);
			    intent.putExtra("type", "camera");
			    intent.putExtra("head", "0");
			    activity.startActivityForResult(intent,0);
			}
		}
	}
