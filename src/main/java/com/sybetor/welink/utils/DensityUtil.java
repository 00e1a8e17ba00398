package com.sybetor.welink.utils;

import android.content.Context;

/**
 * The name PersonalActivity uses for {@link DensityUtils}.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dp) {
		return DensityUtils.dip2px(context, dp);
	}
}
