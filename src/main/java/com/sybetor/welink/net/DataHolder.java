package com.sybetor.welink.net;

import java.util.List;

import com.sybetor.welink.release.domain.SelectAreaBean;

/**
 * Hands large lists from one screen to the next without putting them into an Intent. The area
 * items are set before SelectAreaGeneralActivity2 starts and cleared in its onDestroy.
 */
public class DataHolder {

	/**
	 * Null until set, and null again after the process is recreated; readers must allow for null.
	 */
	public static List<SelectAreaBean.SelectAreaLevelItemBean> selectAreaItems;

	private DataHolder() {
	}
}
