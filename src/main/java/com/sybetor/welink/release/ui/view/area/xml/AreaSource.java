/*
 * Contract for loading a selectable multi-level item tree from a Context.
 */
package com.sybetor.welink.release.ui.view.area.xml;

import android.content.Context;

import com.sybetor.welink.release.domain.SelectAreaBean;

public interface AreaSource {

	/**
	 * 加载各种地区信息接口
	 */
	public SelectAreaBean loadAreas(Context context);
}
