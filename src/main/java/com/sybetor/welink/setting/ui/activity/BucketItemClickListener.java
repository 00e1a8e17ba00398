/*
 * Handles a tap in the album popup. It closes the popup, points the shared static image list at
 * either every image or one bucket's images, then reloads the grid in the background through
 * ImageSwitchTask.
 */
package com.sybetor.welink.setting.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.general.AppExecutors;
import com.sybetor.welink.setting.dodate.ImageBucket;

import java.util.List;

class BucketItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	BucketItemClickListener(FileBrowseActivity activity) {
		this.activity=activity;
	}
	
	final FileBrowseActivity activity;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.popupWindow.dismiss();
		FileBrowseActivity.imageItems = null;
		// Row 0 is the all-images entry, so bucket rows are offset by one; tapping row 3 reads
		// bucket index 2.
		if (position == 0) {
			FileBrowseActivity.imageItems = activity.imageData.getImageItems();
		} else {
			FileBrowseActivity.imageItems = ((ImageBucket) activity.imageData.getBuckets()
					.get(position - 1)).getImageList();
		}

		activity.new ImageSwitchTask().executeOnExecutor(AppExecutors.executor,
				new List[]{FileBrowseActivity.imageItems});
	}
}
