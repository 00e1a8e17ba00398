package com.sybetor.welink.utils;

import android.content.Context;

/**
 * dp / px / sp conversions on the display metrics of the given context.
 */
public class DensityUtils {

	public static int dip2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dipToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int px2sp(Context context, float px) {
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (px / scaledDensity + 0.5f);
	}

	public static int pxToSp(Context context, float px) {
		return px2sp(context, px);
	}

	/** A size given in (already screen-scaled) pixels, as sp for setTextSize(COMPLEX_UNIT_SP). */
	public static int scaleSp(Context context, float px) {
		return px2sp(context, px);
	}
}
