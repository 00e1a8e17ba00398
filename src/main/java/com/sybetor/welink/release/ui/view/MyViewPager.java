/*
 * An image carousel: a ViewPager of full-size image pages with a row of dot indicators over it,
 * which can advance on a timer. Callers first run one of the setup methods, which creates the dot
 * row and the pager, and then setData, which counts pages, installs an adapter and builds one dot
 * per page. The class is its own timer Runnable: run moves one page forward and posts itself again
 * on the handler, while page selection, touches and window attach or detach cancel or reschedule
 * that post. currentIndex holds the highlighted dot, kept in range with modulo pageCount.
 */
package com.sybetor.welink.release.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播控件，本地图片与线上图片混合
 */
public class MyViewPager extends RelativeLayout 
		implements ViewPager.OnPageChangeListener, Runnable{

	public static int sharedIndex = 0;
	/**
	 * 要显示出来的图片的URL
	 * */
	List<String> imageUrls;
	/**
	 * 给出默认要显示的路径
	 * */
	private String defaultUrl;
	private boolean autoScroll = false;
	/**
	 * Delay between automatic page moves, passed to postDelayed as milliseconds.
	 */
	private int interval = 5000;
	private ViewPager viewPager;
	/**
	 * 创建一个用来放置指示器的布局容器
	 * */
	private LinearLayout indicatorLayout;
	private Handler handler = new Handler();
	/**
	 * 指示器宽度
	 * */
	private int indicatorWidth = 16;
	/**
	 * 指示器之间的距离
	 * */
	private int indicatorMargin = 5;
	private List<ImageView> indicators = new ArrayList<ImageView>();
	private int indicatorOffset = 20;	// 底部距离
	private int currentIndex = 0;		// 当前页
	private int selectedIndicatorRes;	// 选中状态下的图片
	private int indicatorRes;		// 未选中状态下的图片
	private int pageCount;			// 页面总数
	private boolean started = false;	// 是否已经启动完成
	private OnClickListener clickListener;
	
	/**
	 * Both show the same placeholder and cache in memory; only cachedOptions also caches on disk,
	 * and it is the one used for http urls.
	 */
	private DisplayImageOptions cachedOptions, uncachedOptions;
	/**
	 * Only clears the flag; a run that is already posted then does nothing and does not post
	 * again.
	 */
	public void stopAutoScroll() {
		autoScroll = false;
	}
	
	/**
	 * Posts the first run after one interval; each run then posts the next one while autoScroll
	 * stays true.
	 */
	public void startAutoScroll() {
		autoScroll = true;
		handler.postDelayed(this, interval);
	}
	
	public MyViewPager(Context context) {
		super(context);
		this.context = context;
		cachedOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.img_pic_de_long)
		.showImageOnLoading(R.drawable.img_pic_de_long)
		.showImageOnFail(R.drawable.img_pic_de_long).cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		uncachedOptions=new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.img_pic_de_long)
		.showImageOnLoading(R.drawable.img_pic_de_long)
		.showImageOnFail(R.drawable.img_pic_de_long).cacheInMemory(true)
		.cacheOnDisk(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		cachedOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.img_pic_de_long)
		.showImageOnLoading(R.drawable.img_pic_de_long)
		.showImageOnFail(R.drawable.img_pic_de_long).cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		uncachedOptions=new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.img_pic_de_long)
		.showImageOnLoading(R.drawable.img_pic_de_long)
		.showImageOnFail(R.drawable.img_pic_de_long).cacheInMemory(true)
		.cacheOnDisk(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	
	/**
	 * 加入小圆点指示器，宽度、间距和底部距离使用当前的默认值
	 * */
	public void setupPager(int selectedIndicatorRes, int indicatorRes) {
		// started is needed by run; both setup methods set it.
		started = true;
		this.selectedIndicatorRes = selectedIndicatorRes;
		this.indicatorRes = indicatorRes;
		
		// The dot row is added before the pager, so the pager draws over it until createIndicators
		// brings the row to the front.
		indicatorLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams localLayoutParams = 
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, 
						RelativeLayout.LayoutParams.WRAP_CONTENT);
        localLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        localLayoutParams.setMargins(0, 0, 0, indicatorOffset);
        
        indicatorLayout.setLayoutParams(localLayoutParams);
        this.addView(indicatorLayout);
        indicatorLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        indicatorLayout.setBottom(indicatorOffset);

		viewPager = new ViewPager(context);
        viewPager.setOnPageChangeListener(this);
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT, 
        		RelativeLayout.LayoutParams.MATCH_PARENT));
        
        this.addView(viewPager);
	}
	
	/**
	 * 设置指示器图片、宽度、间距及位置
	 * @param location 传2时指示器位于底部，传其他值时指示器位于顶部
	 * */
	public void setupPagerWithLayout(int selectedIndicatorRes, int indicatorRes, int width, int margin,int location, int offset) {
		started = true;
		this.selectedIndicatorRes = selectedIndicatorRes;
		this.indicatorRes = indicatorRes;
		this.indicatorWidth = width;
		this.indicatorMargin = margin;
		this.indicatorOffset = offset;
		indicatorLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams localLayoutParams = 
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, 
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		localLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// A location of 2 aligns the row to the bottom with offset as the bottom margin; any other
		// value aligns it to the top with offset as the top margin.
		if (location == 2) {
			localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			localLayoutParams.setMargins(0, 0, 0, this.indicatorOffset);
		} else {
			localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			localLayoutParams.setMargins(0, indicatorOffset, 0, 0);
		}
		
        indicatorLayout.setLayoutParams(localLayoutParams);
        this.addView(indicatorLayout);
        
		viewPager = new ViewPager(context);
        viewPager.setOnPageChangeListener(this);
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT, 
        		RelativeLayout.LayoutParams.MATCH_PARENT));
        
        this.addView(viewPager);
	}

	/**
	 * Must follow a setup method, since it uses viewPager. The page count is the url count plus
	 * one when defaultUrl is not blank, so three urls and a default give four pages. When
	 * imageUrls is null, pageCount keeps its previous value.
	 */
	public void setData(List<String> imageUrls, String defaultUrl) {
		this.defaultUrl = defaultUrl;
		this.imageUrls = imageUrls;
		if (null != imageUrls) {
			pageCount = imageUrls.size();
		}
		if (!JsonResponseUtils.isBlank(defaultUrl)) {
			pageCount ++;
		}
		
		// The adapter fixes its looping choice when it is created, so setAutoScroll must come
		// before setData for endless paging.
		MyPagerAdapter adapter = new MyPagerAdapter();
		viewPager.setAdapter(adapter);
		createIndicators(pageCount);
	}
	
	/**
	 * Requires setData to have run so the pager has an adapter; it also moves the highlight back
	 * to the first dot.
	 */
	public void refreshIndicators(int indicatorCount) {
		PagerAdapter adapter = viewPager.getAdapter();
		adapter.notifyDataSetChanged();
		createIndicators(indicatorCount);
	}

	private void createIndicators(int indicatorCount) {
		indicatorLayout.removeAllViews();
		indicators.clear();
		currentIndex = 0;
        // Each dot is an indicatorWidth square in pixels with indicatorMargin on both sides; every
        // dot shares this one params object.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorWidth, indicatorWidth);
        params.setMargins(indicatorMargin, 0, indicatorMargin, 0);

        for (int i = 0; i < indicatorCount; i++) {
	        ImageView tip = new ImageView(context);
	        tip.setLayoutParams(params);
			if (i == 0) {
				tip.setImageResource(selectedIndicatorRes);
			} else {
				tip.setImageResource(indicatorRes);
			}
			tip.setScaleType(ImageView.ScaleType.FIT_XY);
			indicators.add(tip);
			indicatorLayout.addView(tip);
        }
        
        indicatorLayout.bringToFront();
	}

	/**
	 * The second argument goes straight into interval and is used as milliseconds; no run is
	 * posted here.
	 */
	public void setAutoScroll(boolean flag, int second) {
		this.autoScroll = flag;
		this.interval = second;
	}
	
	Context context;

	public class MyPagerAdapter extends PagerAdapter {
		final MyViewPager viewPager = MyViewPager.this;
		/**
		 * True only if auto scroll was on and there was more than one page when this adapter was
		 * built.
		 */
		private final boolean loop = autoScroll && pageCount > 1;

		@Override
		public int getCount() {
			// With auto scroll on when the adapter is created and more than one page the count is
			// Integer.MAX_VALUE so paging never reaches an end; positions map back with modulo pageCount.
			return loop ? Integer.MAX_VALUE : pageCount;
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(context);
			image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
			image.setBackgroundColor(Color.BLACK);
			String url = "";
			// Positions below the url count show that url, and the next one shows defaultUrl. With
			// three urls and a default, position 7 gives 7 % 4 = 3, the default page.
			int index = position % pageCount;
			if (null != imageUrls && index <= (imageUrls.size() - 1)) {
				url = imageUrls.get(index);
			} else {
				url = defaultUrl;
			}
			// A blank url leaves just the black background. A non-blank url needs at least four
			// characters, as substring(0, 4) throws otherwise. Urls starting with http load a
			// small thumbnail with disk caching; any other shows a fixed drawable without disk
			// caching.
			if(!JsonResponseUtils.isBlank(url)){
				if (url.substring(0, 4).equals("http")) {
					LogUtils.logInfo("轮播图开始加载图片：" + url);
					ImageLoader.getInstance().displayImage(ImageUtils2.getSmallThumbPath(url), image, cachedOptions);
				}else{
					ImageLoader.getInstance().displayImage("drawable://2130838342", image, uncachedOptions);
				}
			}
			// Each page's click handler receives its url and its index among the real pages.
			image.setOnClickListener(new ImagePreviewClickListener(this, url, index));
			
			container.addView(image);
			return image;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		if (indicators.isEmpty()) {
			return;
		}
		
		// Without auto scroll, the dot whose index equals the position is highlighted and all the
		// others are cleared.
		if (!autoScroll) {
			for (int i = 0; i < indicators.size(); i++) {
				if (i == arg0) {
					indicators.get(arg0).setImageResource(selectedIndicatorRes);
				} else {
					indicators.get(i).setImageResource(indicatorRes);
				}
			}
		} else {
			// With auto scroll, the old dot is cleared and the position is reduced modulo
			// pageCount. The pending run is then replaced, so the next automatic move comes a full
			// interval after any page change.
			indicators.get(currentIndex).setImageResource(indicatorRes);
			currentIndex = arg0 % pageCount;
			indicators.get(currentIndex).setImageResource(selectedIndicatorRes);
			handler.removeCallbacks(this);
			handler.postDelayed(this, interval);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void run() {
		// Does nothing, and so stops rescheduling, when auto scroll is off, setup has not run or
		// there are no pages. Otherwise it moves one page forward. With the looping count the
		// position only grows and the dot is taken modulo pageCount: item 9 of 4 pages lights dot
		// 1.
		if (autoScroll && started && pageCount > 0) {
			int nextIndex = viewPager.getCurrentItem() + 1;
			indicators.get(currentIndex).setImageResource(indicatorRes);
			viewPager.setCurrentItem(nextIndex);
			currentIndex = viewPager.getCurrentItem() % pageCount;
			indicators.get(currentIndex).setImageResource(selectedIndicatorRes);
			handler.postDelayed(this, interval);
		}
	}
	
	private boolean resumeOnAttach = false;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the timer only if auto scroll was on at detach; removing the callback first
		// avoids a second pending post.
		if (resumeOnAttach) {
			resumeOnAttach = false;
			handler.removeCallbacks(this);
			handler.postDelayed(this, interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Remembers whether to resume and cancels the pending run, so the handler holds no post
		// while the view is off screen.
		resumeOnAttach = autoScroll;
		handler.removeCallbacks(this);
		super.onDetachedFromWindow();
	}

	private float downY;
	boolean isTap = true;
	public void setOnClikListener(OnClickListener l) {
		clickListener = l;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Records the touch-down height and treats the gesture as a tap until the finger moves
		// more than 5 px vertically in screen coordinates; the event is then passed on unchanged.
		switch(ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			isTap = true;
			break;
		case MotionEvent.ACTION_MOVE:
			float currentY = ev.getRawY();
			if (Math.abs(downY - currentY) > 5) {
				isTap = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}

		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch pauses auto scroll. Lifting or cancelling turns it on whatever its earlier state
		// and waits a full interval before the next move.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			LogUtils.logInfo("不要自动滑动");
			autoScroll = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			LogUtils.logInfo("自动滑动");
			autoScroll = true;
			handler.removeCallbacks(this);
			handler.postDelayed(this, interval);
			break;
		}
		return super.onTouchEvent(event);
	}
}
