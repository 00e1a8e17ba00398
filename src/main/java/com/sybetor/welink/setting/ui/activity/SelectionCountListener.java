/*
 * Keeps the gallery's confirm and preview buttons in step with the selection count, shown as
 * (n/5).
 */
package com.sybetor.welink.setting.ui.activity;

import com.sybetor.welink.setting.dodate.ImageGridAdapter;

class SelectionCountListener implements ImageGridAdapter.OnSelectCountListener {
	SelectionCountListener(FileBrowseActivity.ImageLoadTask owner) {
		this.owner=owner;
	}
	
	final FileBrowseActivity.ImageLoadTask owner;
	
	@Override
	public void onSelectCountChanged(final int selectCount) {
		// With zero selected both buttons are disabled; any positive count enables them, and the
		// label shows the count either way.
		if (selectCount == 0) {
			owner.activity.okView.setEnabled(false);
			owner.activity.okView.setText("(" + selectCount
					+ "/5)确认");
			owner.activity.previewView.setEnabled(false);
		} else {
			owner.activity.previewView.setEnabled(true);
			owner.activity.okView.setEnabled(true);
			owner.activity.okView.setText("(" + selectCount
					+ "/5)确认");
		}
	}
}
