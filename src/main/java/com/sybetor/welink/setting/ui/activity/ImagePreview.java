/*
 * Shows a list of pictures in a swipeable pager, one zoomable view per picture. initData reads the
 * extras, clamps the start index, builds the shared load options and the view cache, then installs
 * the adapter and the "n/m" label. Each page's view and its load are created once and kept in
 * imageViews, so swiping back reuses them. onPageSelected keeps the label in step with the pager.
 */
package com.sybetor.welink.setting.ui.activity;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.ui.view.ZoomImageView;

import java.util.ArrayList;

/**
 * 多张图片的大图预览
 * <p>
 * Extras: "images" (ArrayList of image URLs or local file paths), "position" (the index to open
 * on, as a String) and "type" (true shows the "n/m" page indicator). Each page is a zoomable view;
 * the pictures are loaded through Universal-Image-Loader.
 */
@DbColumn(index = R.layout.image_preview)
public class ImagePreview extends BaseActivity implements ViewPager.OnPageChangeListener {

	@DbColumn(index = R.id.vp_image_preview)
	private ViewPager viewPager;

	@DbColumn(index = R.id.pb_image_preview)
	ProgressBar progressBar;

	/** Placeholder shown until the first picture arrives. */
	@DbColumn(index = R.id.iv_image_preview_default)
	View defaultImage;

	@DbColumn(index = R.id.tv_image_preview_index)
	private TextView indexText;

	@DbColumn(index = R.id.tv_image_preview_return)
	private TextView returnText;

	/** One view per page, created when the pager first asks for the page. */
	ImageView[] imageViews;

	private ArrayList<String> images;

	private boolean showIndex;

	DisplayImageOptions options;

	@Override
	protected void initData() {
		super.initData();
		// A missing list becomes empty, so later size checks and the adapter count work without
		// null checks.
		images = getIntent().getStringArrayListExtra("images");
		if (images == null) {
			images = new ArrayList<String>();
		}
		showIndex = getIntent().getBooleanExtra("type", true);
		int position = 0;
		String positionExtra = getIntent().getStringExtra("position");
		if (positionExtra != null) {
			try {
				// A non-numeric value falls back to 0, and so does an out-of-range index below: "
				// 5" trims to 5, but 7 with only 5 images becomes 0.
				position = Integer.parseInt(positionExtra.trim());
			} catch (NumberFormatException e) {
				position = 0;
			}
		}
		if (position < 0 || position >= images.size()) {
			position = 0;
		}

		// Shared by every page's load: pictures are cached in memory and on disk and decoded as
		// RGB_565, which uses two bytes per pixel.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Sized once from the list; the adapter indexes it by page position.
		imageViews = new ImageView[images.size()];
		viewPager.setAdapter(new ImagePageAdapter());
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(position);
		showIndex(position);
		// With no pictures there is nothing to wait for, so the spinner is hidden here.
		if (images.isEmpty()) {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initListener() {
		super.initListener();
		returnText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_image_preview_return) {
			finish();
		}
	}

	private void showIndex(int position) {
		if (showIndex && images.size() > 0) {
			indexText.setVisibility(View.VISIBLE);
			// Positions start at 0, so page index 2 of 5 shows "3/5".
			indexText.setText((position + 1) + "/" + images.size());
		} else {
			indexText.setVisibility(View.GONE);
		}
	}

	/**
	 * Remote addresses are used as they are; a bare local path gets the file scheme that
	 * Universal-Image-Loader needs.
	 */
	static String toImageUri(String path) {
		if (path == null) {
			return null;
		}
		if (path.contains("://")) {
			return path;
		}
		return "file://" + path;
	}

	@Override
	public void onPageSelected(int position) {
		showIndex(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	class ImagePageAdapter extends PagerAdapter {

		final ImagePreview imagePreview = ImagePreview.this;

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A page's view is made, and its picture load started, only on the first visit; later
			// visits reuse the cached view.
			ImageView imageView = imageViews[position];
			if (imageView == null) {
				ZoomImageView zoomView = new ZoomImageView(ImagePreview.this);
				zoomView.setisHead(false);
				imageView = zoomView;
				imageViews[position] = imageView;
				ImageLoader.getInstance().loadImage(toImageUri(images.get(position)), options,
						new ImageLoadListener(this, position));
			}
			// destroyItem detaches the view but leaves it cached, so a reused view is added back
			// only when it has no parent.
			if (imageView.getParent() == null) {
				container.addView(imageView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
