/*
 * Updates the photo picker's confirm text as "(n/5)" from the activity's selectedCount, ignoring
 * the count argument; at 0 the button is disabled, while e.g. 3 gives an enabled "(3/5)".
 */
package com.sybetor.welink.setting.ui.activity;

class PhotoCountListener implements PhotoActivity.SelectionListener {
	final PhotoActivity photoActivity;
	/**
	 * 照片计数器回调
	 */
	PhotoCountListener(PhotoActivity activity) {
		photoActivity = activity;
	}
	@Override
	public void onSelectedCountChanged(int count) {
		//选择数量改变的回调事件
		if (photoActivity.selectedCount==0) {
			photoActivity.okText.setEnabled(false);
			photoActivity.okText.setText("(" + photoActivity.selectedCount + "/5)确认");
		} else {
			photoActivity.okText.setEnabled(true);
			photoActivity.okText.setText("(" + photoActivity.selectedCount + "/5)确认");
		}
	}
}
