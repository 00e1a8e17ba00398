package com.sybetor.welink.setting.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A tag cloud: its tag and clear labels (TagCloudItemClickListener, TagCloudClearListener) report
 * taps to tagClickListener, the tag's index or -1 for the clear label. No screen shows one.
 */
public class TagCloudView extends View {

	/** Receives taps: the tag index, or -1 for the clear label. */
	public interface OnTagClickListener {
		void onTagClick(int index);
	}

	OnTagClickListener tagClickListener;

	public TagCloudView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
