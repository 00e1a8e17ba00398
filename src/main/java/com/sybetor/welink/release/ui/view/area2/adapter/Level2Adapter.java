package com.sybetor.welink.release.ui.view.area2.adapter;

import android.content.Context;

import com.sybetor.welink.release.ui.view.area2.SelectAreaBean.SelectAreaLevelItemBean;

import java.util.List;

/**
 * List adapter of the area picker's second page; rows are tagged with AreaLevelAdapter.ViewHolder.
 */
public class Level2Adapter extends AreaLevelAdapter {

	/**
	 * All row handling is inherited from AreaLevelAdapter. This class adds nothing of its own.
	 */
	public Level2Adapter(Context context, List<SelectAreaLevelItemBean> items) {
		super(context, items);
	}
}
