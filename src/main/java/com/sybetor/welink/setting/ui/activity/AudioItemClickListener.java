/*
 * Handles a tap on a row of the audio list: it looks up the item at that position, returns its
 * path under the extra "audio" with result code 400, and closes the activity.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.setting.dodate.ImageItem;

class AudioItemClickListener implements AdapterView.OnItemClickListener {
	final AudioActivity audioActivity;
	AudioItemClickListener(AudioActivity activity) {
		audioActivity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {

	    //音频的item点击事件
	    ImageItem item=audioActivity.items.get(position);
	    //通过intent返回音频的地址
	    Intent intent=new Intent();
	    intent.putExtra("audio", item.imagePath);
	    audioActivity.setResult(400, intent);
	    audioActivity.finish();
	}
}
