/*
 * Two-choice picker for a new head picture. Row 0 opens the in-app gallery FileBrowseActivity with
 * request code 0. Row 1 launches the system camera with request code 19, writing into a new file
 * whose path is kept in pendingPath.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.utils.ImageUtils2;

import java.io.File;

class PhotoSourceClickListener implements AdapterView.OnItemClickListener{
	PhotoSourceClickListener(HeadPreviewActivity activity) {
		this.activity=activity;
	}

	final HeadPreviewActivity activity;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch(position){
			case 0://从图库获取照片
				Intent intent = new Intent(activity, FileBrowseActivity.class);
				intent.putExtra("type", "camera");
				intent.putExtra("head", "0");
				activity.startActivityForResult(intent, 0);
				break;
			case 1://拍照
				Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The path is kept on the activity so it outlives this call and is available when
				// the result for request 19 arrives.
				activity.pendingPath=null;
				activity.pendingPath = ImageUtils2.createCameraImageFile();
				Uri uri = Uri.fromFile(new File(activity.pendingPath));
				it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				it.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);// 0表示低品质1表示高品质
				activity.startActivityForResult(it, 19);
				break;
		}
	}
}
