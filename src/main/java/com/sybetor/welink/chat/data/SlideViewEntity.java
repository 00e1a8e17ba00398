package com.sybetor.welink.chat.data;

import com.sybetor.welink.chat.ui.widget.SlideView;

/**
 * An item of a SlideListView: the row's SlideView is kept here so the list can hand it the touch
 * events of a swipe.
 */
public class SlideViewEntity {
	/**
	 * Null until the list assigns the row's view.
	 */
	public SlideView slideItem;
}
