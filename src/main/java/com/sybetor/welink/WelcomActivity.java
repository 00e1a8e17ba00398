/*
 * Guide screen that pages through three full-screen images in a ViewPager. Each page shows its
 * guide picture, a matching page-dot image and a finish button. The layout and the pager come from
 * DbColumn annotations rather than from setContentView or findViewById calls here. Images load
 * through the shared ImageLoader with options built in onCreate, which must happen before
 * initGuideViews sets the adapter. Pressing back starts the login screen.
 */
package com.sybetor.welink;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.login.ui.activity.LoginActivity;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;

import java.util.List;

@DbColumn(index = R.layout.activity_welcome)
public class WelcomActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	@DbColumn(index = R.id.viewPager_welcome)
	private ViewPager viewPager;

	Context activityContext;
	private int[] guideImages;
	private int[] dotImages;
	private List<ImageView> dotViews;
	private DisplayImageOptions imageOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Memory-only caching with RGB_565 uses two bytes per pixel. The first guide image is
		// shown while loading and on failure.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_guide_1)
				.showImageOnFail(R.drawable.img_guide_1).cacheInMemory(true)
				.cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565).build();
		initGuideViews();
	}

	@Override
	public void onBackPressed() {
		// The login screen is started before super.onBackPressed closes this one, so back leads
		// into login.
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		super.onBackPressed();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int postion) {
	}

	private void initGuideViews() {

		guideImages = new int[] { R.drawable.img_guide_1,
				R.drawable.img_guide_2, R.drawable.img_guide_3 };
		dotImages = new int[] { R.drawable.ic_dot_guide_1,
				R.drawable.ic_dot_guide_2, R.drawable.ic_dot_guide_3, };
		activityContext = this;
		// With three pages and two off-screen pages kept, every page stays alive once created.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new GuidePagerAdapter());

	}

	class GuidePagerAdapter extends PagerAdapter {

		final WelcomActivity welcomeActivity = WelcomActivity.this;

		private GuidePagerAdapter() {
		}

		@Override
		public int getCount() {
			// The page count follows guideImages. dotImages needs at least as many entries,
			// because instantiateItem indexes both arrays by position.
			int count = guideImages.length;
			return count;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are identified by their own root view, which instantiateItem returns as the
			// key.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = View
					.inflate(WelcomActivity.this, R.layout.item_vp_welcome,
							null);
			ImageView imageview = (ImageView) view.findViewById(R.id.iv);
			ImageView dotImageView = (ImageView) view
					.findViewById(R.id.position);
			ImageView finishView = (ImageView) view.findViewById(R.id.finish);
			ImageLoader
					.getInstance()
					.displayImage("drawable://" + guideImages[position],
							imageview, imageOptions);
			ImageLoader.getInstance().displayImage(
					"drawable://" + dotImages[position], dotImageView,
					imageOptions);
			ImageLoader.getInstance()
					.displayImage("drawable://2130837661",
							finishView, imageOptions);
			// Every page's finish button gets a WelcomeLoginListener bound to this adapter.
			finishView
					.setOnClickListener(new WelcomeLoginListener(
							GuidePagerAdapter.this));

			// 最后一页点击图片
			if (position == 2) {
				// Position 2 is the third and last page, so only its picture gets a
				// WelcomeExitListener.
				imageview
						.setOnClickListener(new WelcomeExitListener(
								GuidePagerAdapter.this));
			}

			// The adapter must add the page itself; destroyItem later removes this same view.
			container.addView(view);
			return view;
		}

	}

}
