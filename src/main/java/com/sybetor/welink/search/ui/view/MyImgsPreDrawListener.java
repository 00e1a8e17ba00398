/*
 * Registered by MyImgs' attribute-set constructor; on the first pre-draw it sizes the owner's
 * image cells to (width - 3dp) / 3 and calls resizeViews, and the drawn flag turns later calls
 * into no-ops while the listener stays attached.
 */
package com.sybetor.welink.search.ui.view;

import android.content.Context;
import android.view.ViewTreeObserver;

import com.easemob.util.DensityUtil;
import com.sybetor.welink.utils.LogUtils;

/**
 * 在绘制控件之前按容器宽度设置图片控件的宽高，只在第一次绘制前执行一次
 * */
class MyImgsPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final MyImgs owner;
	boolean drawn;
	private final Context context;

	MyImgsPreDrawListener(MyImgs owner, Context context) {
		this.owner = owner;
		this.context = context;
		this.drawn = false;
	}

	@Override
	public boolean onPreDraw() {
		if (!drawn) {
			final int viewWidth = owner.getWidth();
			LogUtils.logInfo("容器的宽度：" + viewWidth);
			drawn = true;
			final int imgSpaceWidth = DensityUtil.dip2px(context, 3.0F);
			owner.imageWidth = (viewWidth - imgSpaceWidth) / 3;
			LogUtils.logInfo("onPreDraw中的Imgone：" + String.valueOf(owner.singleImage));
			owner.resizeViews(owner.imageWidth);
		}
		// Returning true lets each draw go ahead.
		return true;
	}
}
