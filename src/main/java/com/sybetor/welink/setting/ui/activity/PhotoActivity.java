/*
 * Full-screen image browser that pages through a list of ImageItem in a ViewPager and lets the
 * user add or remove each image from a selection capped at 5. The selection is held in the static
 * BitmapUtils.pathList and BitmapUtils.itemCache, keyed by image path. initData picks the image
 * source from the intent, builds the pager, and reports the starting count through a
 * SelectionListener. onPageSelected syncs the select button and title with that selection, and the
 * click listener changes the selection, selectedCount and the static
 * FileBrowseActivity.selectedOriginal flag. Return and the back key finish with result code 300;
 * OK hands off to a CompressImageTask.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.general.AppExecutors;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.dodate.ImageItem;
import com.sybetor.welink.setting.media.BitmapUtils;
import com.sybetor.welink.setting.ui.view.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览
 * 
 */
@DbColumn(index = R.layout.file_map_preview)
public class PhotoActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Shared handler for the four buttons; it is created in initData and must exist before
	 * initListener registers it.
	 */
	private PhotoClickListener clickListener;
	@DbColumn(index = R.id.viewpager)
	private ViewPager viewPager;
	public int pageCount;
	/**
	 * Sized to the item count in initViewPager; destroyItem removes entries from the container by
	 * page index.
	 */
	ImageView pageViews[];
	DisplayImageOptions imageOptions;
	@DbColumn(index = R.id.tv_title)
	private TextView titleText;
	/**
	 * Start page index kept as a string and parsed with Integer.valueOf for the pager and the
	 * title; it is "0" when the list comes from the intent.
	 */
	private String position;
	@DbColumn(index = R.id.iv_return)
	private ImageView returnButton;
	@DbColumn(index = R.id.iv_file_map_previvew)
	private ImageView previewButton;
	@DbColumn(index = R.id.tv_ok)
	TextView okText;
	@DbColumn(index = R.id.iv_file_map_original)
	private ImageView originalButton;
	private DisplayMetrics displayMetrics;
	@DbColumn(index = R.id.pb)
	ProgressBar progressBar;
	/**
	 * Called with the new total each time selectedCount changes.
	 */
	public interface SelectionListener {

		void onSelectedCountChanged(int total);
	}

	@DbColumn(index = R.id.tv_reiginal_size)
	TextView originalSizeText;
	@DbColumn(index = R.id.ll_bottom)
	private LinearLayout bottomLayout;

	/**
	 * Either the deserialized list from the intent or the same list object as
	 * FileBrowseActivity.imageItems, so isSelected changes in the second case land on that shared
	 * list.
	 */
	List<ImageItem> items;

	private SelectionListener selectionListener = null;

	@Override
	protected void initData() {
		super.initData();
		clickListener = new PhotoClickListener();
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_default_pic)
		.showImageOnFail(R.drawable.img_default_pic)
		.cacheInMemory(true).cacheOnDisk(false)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The intent must carry a "type" extra, since equals is called on it directly.
		String type = getIntent().getStringExtra("type");
		// picNum defaults to 0; in type "1" it is replaced by the list size, so every passed-in
		// image counts as selected.
		selectedCount = getIntent().getIntExtra("picNum", 0);
		if (type.equals("1")) {
			items = (List<ImageItem>) getIntent().getSerializableExtra(
					"dataList");
			selectedCount =items.size();
			position = "0";
		} else {
			position = getIntent().getStringExtra("position");
			items = FileBrowseActivity.imageItems;
		}
		
		// Runs after the branch because it needs items and position.
		initViewPager();
		titleText.setText((Integer.valueOf(position) + 1) + "/" + items.size());
		

		// The listener is installed and then called once, so the count display is right before any
		// toggle.
		setSelectionListener(new PhotoCountListener(PhotoActivity.this));
		selectionListener.onSelectedCountChanged(selectedCount);

	}

	@Override
	protected void initListener() {
		super.initListener();
		returnButton.setOnClickListener(clickListener);
		previewButton.setOnClickListener(clickListener);
		okText.setOnClickListener(clickListener);
		originalButton.setOnClickListener(clickListener);
	}

	/**
	 * Reads the screen metrics, attaches the adapter and page listener, moves to the start page,
	 * then shows the original-image button state.
	 */
	private void initViewPager() {
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		pageViews = new ImageView[items.size()];
		ImagePagerAdapter adapter = new ImagePagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(PhotoActivity.this);
		// Moving to page 0 when already on page 0 fires no change event, so onPageSelected is
		// called directly; the isEmpty guard avoids items.get on an empty list.
		viewPager.setCurrentItem(Integer.valueOf(position));
		if (!items.isEmpty()) {
			onPageSelected(Integer.valueOf(position));
		}
		
		// Sets the button image from the static flag; the assignments store the value the flag
		// already holds.
		if (FileBrowseActivity.selectedOriginal) {
			originalButton.setImageResource(R.drawable.sel_old_yes);
			FileBrowseActivity.selectedOriginal=true;
		} else {
			originalButton.setImageResource(R.drawable.sel_old_no);
			FileBrowseActivity.selectedOriginal=false;
		}
	}

	/**
	 * Decodes the full-size file; the result is null when decoding fails or throws.
	 */
	public Bitmap loadBitmap(String path) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(path);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 使用BitmapFactory提供的方法生成Bitmap对象

		return bitmap;
	}

	/**
	 * Page count follows items; each page is a new ZoomImageView filled in the background by
	 * LoadImageTask on AppExecutors.executor.
	 */
	class ImagePagerAdapter extends PagerAdapter {
		final PhotoActivity activity = PhotoActivity.this;

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ZoomImageView photoView = new ZoomImageView(PhotoActivity.this);
			photoView.setisHead(false);
			new LoadImageTask(this, position, photoView, container).executeOnExecutor(AppExecutors.executor, new Void[0]);
			return photoView;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageViews[position]);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity test works because instantiateItem returns the view itself as the page key.
			return view == object;
		}

	}

	// 下标选择
	private boolean currentSelected = true;
	private int currentIndex = 0;

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Membership is tested by image path, so two items with the same path share one selected
		// state.
		ImageItem item = items.get(position);
		if(BitmapUtils.pathList.contains(item.imagePath)){
			previewButton.setImageResource(R.drawable.sel_s_yes);
			currentSelected = true;
		}
		else {
			previewButton.setImageResource(R.drawable.sel_s_no);
			currentSelected = false;
		}
		currentIndex = position;
		titleText.setText((position + 1) + "/" + items.size());
	}

	class PhotoClickListener implements View.OnClickListener {
		final PhotoActivity activity = PhotoActivity.this;

		private PhotoClickListener() {
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.iv_return:
				Intent intent = new Intent();
				// Result code 300 is also used by onKeyDown.
				setResult(300, intent);
				finish();
				

				break;
			case R.id.tv_ok:
				Intent sendIntent = new Intent();
				Bundle bundle = new Bundle();
				// The compress task receives this listener and an empty Bundle and Intent.
				new CompressImageTask(this,bundle,sendIntent).executeOnExecutor(AppExecutors.executor,new Void[0]);

				break;
			case R.id.iv_file_map_original:
				if (FileBrowseActivity.selectedOriginal) {
					originalButton.setImageResource(R.drawable.sel_old_no);
					FileBrowseActivity.selectedOriginal=false;
				} else {
					originalButton.setImageResource(R.drawable.sel_old_yes);
					FileBrowseActivity.selectedOriginal=true;
				}
				break;
			case R.id.iv_file_map_previvew:
				// Toggle rule: at 5 selected, only removal is allowed. Otherwise the image flips
				// between added and removed. Example: with 4 selected, adding an unselected image
				// gives 5, and the next unselected image shows "只能选择5张".
				ImageItem item = items .get(currentIndex);
				String path = item.imagePath;
				if (selectedCount==5) {
					if (currentSelected) {
						BitmapUtils.pathList.remove(path);
						BitmapUtils.itemCache.remove(path);
						selectedCount--;
						previewButton.setImageResource(R.drawable.sel_s_no);
						selectionListener.onSelectedCountChanged(selectedCount);
						currentSelected = false;
						item.isSelected = false;
					} else {
						WerlinkApplication.getInstance().showError("只能选择5张");
					}
					// In the capped branch the button ends up unselected whether the image was
					// removed or refused.
					previewButton.setImageResource(R.drawable.sel_s_no);
				} else {
					if (currentSelected) {
						BitmapUtils.pathList.remove(path);
						BitmapUtils.itemCache.remove(path);
						selectedCount--;
						previewButton.setImageResource(R.drawable.sel_s_no);
						selectionListener.onSelectedCountChanged(selectedCount);
						currentSelected = false;
						item.isSelected = false;
					} else {
						// Adding writes the path into both the list and the map, and removal
						// clears both, so they stay in step.
						BitmapUtils.pathList.add(path);
						BitmapUtils.itemCache.put(path, item);
						selectedCount++;
						previewButton.setImageResource(R.drawable.sel_s_yes);
						selectionListener
								.onSelectedCountChanged(selectedCount);
						currentSelected = true;
						item.isSelected = true;
					}
				}

				break;
			default:
				break;
			}
		}

	}

	public void setSelectionListener(SelectionListener listener) {
		selectionListener = listener;
	}
	/**
	 * Any key finishes the screen with result 300 before the default handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent intent = new Intent();
		setResult(300, intent);
		finish();
		return super.onKeyDown(keyCode, event);
	}


	public List<String> pathList = new ArrayList<String>();
	public List<String> selectedPaths = new ArrayList<String>();
	List<String> selectedImagePaths = new ArrayList<String>();
	int selectCounter = 0;
	/**
	 * Count of selected images, starting from picNum or the passed-in list size and changed by one
	 * on each toggle.
	 */
	int selectedCount;
	double zoom;

}
