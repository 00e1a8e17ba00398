/*
 * Declares one method that builds a SelectAreaBean from a Context.
 */
package com.sybetor.welink.release.ui.view.area2;

import android.content.Context;

public interface AreaParser {
	
	/**
	 * 读取和解析xml的工具
	 */
	public SelectAreaBean loadAreas(Context context);

}
