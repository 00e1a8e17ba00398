/*
 * Draws a single underline strip and slides it across as an attached ViewPager scrolls. The strip
 * is the cor1 drawable scaled to the underline width by 2dp, built lazily on first draw or at once
 * by setMyWidth. setViewPager installs an internal page listener that moves this view's content
 * and forwards each page event to the optional listener given through setOnPageChangeListener.
 */
package com.sybetor.welink.release.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.sybetor.welink.R;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.utils.DensityUtils;
import com.sybetor.welink.utils.LogUtils;

public class ViewPagerIndicator extends View {

	private Bitmap underlineBitmap;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	/**
	 * Zero means unset; the width then defaults to a quarter of screenWidth, which is read from
	 * UserPrefs at construction.
	 */
	private int underlineWidth = 0;
	private int screenWidth = 0;
	private Context context;

	public ViewPagerIndicator(Context context) {
		super(context);
		this.context = context;
		screenWidth = UserPrefs.getInstance(context).getWindowWidth();
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		screenWidth = UserPrefs.getInstance(context).getWindowWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (underlineBitmap == null) {
			underlineBitmap = getUnderline();
		}
		// If decoding failed, the bitmap stays null, nothing is drawn, and the next draw tries
		// again.
		if (canvas != null && underlineBitmap != null) {
			canvas.drawBitmap(underlineBitmap, 0, 0, null);
		}
	}

	private Bitmap getUnderline() {
		int w = underlineWidth == 0 ? screenWidth / 4 : underlineWidth;
		Bitmap bit = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.cor1);
		if (bit == null) {
			return bit;
		} else {
			// The scale factors map the decoded image onto exactly w by 2dp; for example, a
			// 100px-wide image with w 270 gives scaleWidth 2.7.
			float scaleWidth = (float) w / bit.getWidth();
			float scaleHeight = (float) DensityUtils.dp2px(context, 2.0F)
					/ bit.getHeight();

			Bitmap output = Bitmap.createBitmap(w,
					DensityUtils.dp2px(context, 2.0F), bit.getConfig());

			Canvas canvas = new Canvas(output);

			Matrix matrix = new Matrix();
			matrix.setScale(scaleWidth, scaleHeight);

			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			canvas.drawBitmap(bit, matrix, paint);
			return output;
		}
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// This replaces any listener already set on the pager, so callers who want page events
		// should register through setOnPageChangeListener here.
		this.viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	public void setOnPageChangeListener(
			ViewPager.OnPageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	public void setMyWidth(int width) {
		underlineWidth = width;
		underlineBitmap = getUnderline();
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			int w = underlineWidth == 0 ? screenWidth / 4 : underlineWidth;
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}
			// A negative scroll moves the drawn strip right by one width per page. With w 270 at
			// position 1 and offset 0.5, it scrolls to -405, so the strip sits at x = 405.
			scrollTo((int) (-w * (position + positionOffset)), 0);
		}

		@Override
		public void onPageSelected(int position) {
			LogUtils.logInfo("当前ViewPagerIndicator选择的页面：" + position);
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
		}
	}
}
