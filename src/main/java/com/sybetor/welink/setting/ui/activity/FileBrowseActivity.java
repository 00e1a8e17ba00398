/*
 * Lets the user pick local images for a post or a head photo, sharing the selection with other
 * screens through static fields and BitmapUtils' itemCache and pathList. Only a "camera" type
 * launch sets up the scanner and runs ImageLoadTask on a pool thread; its result builds the grid
 * adapter on the main thread with a starting count of already-cached items plus picNum. Preview
 * sends the cached items to PhotoActivity with request 6. A RESULT_OK from there is forwarded to
 * this screen's caller, while result code 300 resyncs the count and the original-image icon. OK
 * hands off to CompressImagesTask, and onDestroy empties the shared selection and resets
 * selectedOriginal.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.general.AppExecutors;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.dodate.FileBrowseAdapter;
import com.sybetor.welink.setting.dodate.Image;
import com.sybetor.welink.setting.dodate.ImageGridAdapter;
import com.sybetor.welink.setting.dodate.ImageItem;
import com.sybetor.welink.setting.media.BitmapUtils;
import com.sybetor.welink.setting.media.ImageScanner;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 本地图片浏览的Activity
 */
@DbColumn(index = R.layout.file_browse2)
public class FileBrowseActivity extends BaseActivity {

	@DbColumn(index = R.id.tv_arrow_nab_dow)
	private TextView arrowView;

	@DbColumn(index = R.id.rl_title)
	private RelativeLayout titleLayout;

	@DbColumn(index = R.id.rl_bottom)
	private RelativeLayout bottomLayout;

	@DbColumn(index = R.id.iv_file_browse_return)
	private ImageView returnView;

	@DbColumn(index = R.id.tv_file_browse_ok)
	TextView okView;

	@DbColumn(index = R.id.tv_file_browse_preview)
	TextView previewView;

	@DbColumn(index = R.id.gv_file_image_grid)
	private GridView gridView;

	@DbColumn(index = R.id.iv_file_image_original)
	private ImageView originalImageView;

	// 布局控件相关引用
	private View popupView;
	/**
	 * Created lazily by showPopup along with popupView and popupWindow, and reused afterwards.
	 */
	private ListView popupListView;
	private WindowManager windowManager;
	PopupWindow popupWindow;

	private DisplayMetrics metrics;

	// 本地图片的布局适配器
	private ImageGridAdapter imageAdapter;

	// 图片数据加载的辅助类
	private ImageScanner imageManager;

	// 从相机回来的文件集合
	public static List<String> cameraPaths = null;

	// 所有图片的集合
	public static List<ImageItem> imageItems;

	private FileBrowseClickListener clickListener;

	/** 从哪个界面跳转过来 */
	private String type;

	Image imageData;

	/** 是不是选了原图 */
	public static boolean selectedOriginal = false;

	List<String> cameraList = new ArrayList<String>();

	public static Bitmap previewBitmap;

	private int picNum;

	/**
	 * "1" is the default; a head extra of "0" hides the bottom bar and the preview button.
	 */
	private String head = "1";

	@Override
	protected void initData() {
		super.initData();

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		clickListener = new FileBrowseClickListener();

		type = getIntent().getStringExtra("type");
		picNum = getIntent().getIntExtra("picNum", 0);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		// Only this branch attaches the scanner and starts loading, so for any other type the grid
		// gets no adapter from this method.
		if (type.equals("camera")) {
			try {
				head = getIntent().getStringExtra("head");
				cameraPaths = new ArrayList<String>();
				cameraPaths = getIntent().getStringArrayListExtra("cameraList");
			} catch (Exception e) {
				e.printStackTrace();
				// If reading the extras throws, head falls back to "1" so the multi-image controls
				// stay visible.
				head = "1";
			}
			imageManager = ImageScanner.getInstance();
			// The scanner needs a context before ImageLoadTask calls getImages on it. The
			// application context keeps it from holding this activity.
			imageManager.attachContext(getApplicationContext());
			loadImages();
		}

		// 头像处理是不是可以选多张图片
		if (head.equals("0")) {
			bottomLayout.setVisibility(View.GONE);
			previewView.setVisibility(View.GONE);
		}
	}

	private void loadImages() {

		// 图片扫描操作
		new ImageLoadTask().executeOnExecutor(AppExecutors.THREAD_POOL);
		// Decoded on the main thread while the scan runs on the pool.
		previewBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
	}

	@Override
	protected void initListener() {
		super.initListener();
		returnView.setOnClickListener(clickListener);
		previewView.setOnClickListener(clickListener);
		arrowView.setOnClickListener(clickListener);
		okView.setOnClickListener(clickListener);
		originalImageView.setOnClickListener(clickListener);
		bottomLayout.setOnClickListener(clickListener);
	}

	/**
	 * Handler-投递给主消息队列-在主线程中执行-更新界面
	 */
	Handler handler = new FileBrowseMessageHandler(this);

	class FileBrowseClickListener implements View.OnClickListener {
		final FileBrowseActivity activity = FileBrowseActivity.this;

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// 返回点击
			case R.id.iv_file_browse_return:
				finish();
				break;

			// 下拉点击
			case R.id.tv_arrow_nab_dow:
				showPopup();
				break;

			// 预览点击
			case R.id.tv_file_browse_preview:
				Intent intent = new Intent(FileBrowseActivity.this,
						PhotoActivity.class);
				// 用Iterator遍历Map
				Iterator<Map.Entry<String, ImageItem>> iterator = BitmapUtils.itemCache
						.entrySet().iterator();
				List<ImageItem> list = new ArrayList<ImageItem>();
				while (iterator.hasNext()) {
					list.add(iterator.next().getValue());
				}

				// The list is sent as a Serializable extra, so each ImageItem in it must itself be
				// serializable for the intent to be delivered.
				intent.putExtra("dataList", (Serializable) list);
				// 表示从文件浏览过去的
				intent.putExtra("type", "1");
				// Request code 6 is matched in onActivityResult.
				startActivityForResult(intent, 6);
				break;

			// 原图选择
			case R.id.iv_file_image_original:

				// Flips the shared static flag and swaps the icon to match. onActivityResult
				// re-reads the flag on a 300 result, and onDestroy resets it.
				if (selectedOriginal) {
					originalImageView
							.setImageResource(R.drawable.sel_old_no);
					selectedOriginal = false;
					LogUtils.logInfo("取消");
				} else {
					LogUtils.logInfo("选中");
					originalImageView
							.setImageResource(R.drawable.sel_old_yes);
					selectedOriginal = true;
				}
				break;

			// 确定
			case R.id.tv_file_browse_ok:

				final Intent newIntent = new Intent();
				final Bundle bundle = new Bundle();

				// 智能压缩
				new CompressImagesTask(this, bundle,
						newIntent).executeOnExecutor(AppExecutors.THREAD_POOL);

				break;
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			// 从预览界面返回
			case 6:
				// Passes the preview screen's data through unchanged and closes, so the caller
				// receives it as this screen's result.
				setResult(RESULT_OK, data);
				finish();
				break;

			default:
				break;
			}
		} else {
			// For results other than RESULT_OK, the switch is on the result code alone, not the
			// request code.
			switch (resultCode) {
			// 300 返回的结果
			case 300:
				if (imageAdapter != null) {
					// Redraws the count from the shared itemCache and the icon from
					// selectedOriginal, so the grid reflects the current selection state.
					ImageGridAdapter.selectCountListener
							.onSelectCountChanged(BitmapUtils.itemCache.size());
					imageAdapter.notifyDataSetChanged();
				}

				if (selectedOriginal) {
					originalImageView.setImageResource(R.drawable.sel_old_yes);
				} else {
					originalImageView.setImageResource(R.drawable.sel_old_no);
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {

		// 必须这么做，以便清空集合元素
		clearSelected();
		selectedOriginal = false;
		super.onDestroy();
	}

	/**
	 * 把选择的图片清空
	 */
	private void clearSelected() {

		if (BitmapUtils.itemCache != null || BitmapUtils.itemCache.size() > 0) {

			// The size is read once because removals shrink the map. Each pass removes pathList's
			// head and the itemCache entry keyed by it, e.g. with 3 cached items, three passes
			// each take pathList[0]. This relies on pathList holding at least as many entries as
			// itemCache.
			int size = BitmapUtils.itemCache.size();

			for (int i = 0; i < size; i++) {
				BitmapUtils.itemCache.remove(BitmapUtils.pathList.get(0));
				BitmapUtils.pathList.remove(0);
			}
		}
	}

	private void showPopup() {

		// Built on first use only; later calls just reshow the same window and adapter.
		if (popupWindow == null) {

			popupView = View.inflate(getApplicationContext(),
					R.layout.file_browse, null);

			popupListView = (ListView) popupView
					.findViewById(R.id.iv_file_browse);

			// 全局
			View view = popupView.findViewById(R.id.view);

			// Tapping the full-screen backing view dismisses the popup.
			view.setOnClickListener(new FileBrowseDismissListener(this));

			popupListView.setOnItemClickListener(new BucketItemClickListener(
					this));

			// 文件浏览适配器
			FileBrowseAdapter adapter = new FileBrowseAdapter(this, imageData,
					null, null);

			popupListView.setAdapter(adapter);

			// 获取窗口的宽度、高度
			Display display = windowManager.getDefaultDisplay();

			// 实例化
			popupWindow = new PopupWindow(popupView, display.getWidth(),
					display.getHeight());
		}

		popupWindow.setFocusable(true);
		// A transparent but non-null background lets the focusable popup react to outside touches
		// and the back key.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.update();
		// 显示
		popupWindow.showAsDropDown(titleLayout);
	}

	class ImageLoadTask extends AsyncTask<Void, Void, Integer> {
		final FileBrowseActivity activity = FileBrowseActivity.this;

		/**
		 * Runs on the pool thread. It returns 1 when the scan found at least one image, otherwise
		 * 0, and stores the scan in the shared imageData and imageItems.
		 */
		protected Integer loadImagesInBackground(Void... param) {

			imageData = imageManager.getImages(false);
			imageItems = imageData.getImageItems();
			if (imageItems == null || imageItems.size() <= 0) {
				return 0;
			} else {
				return 1;
			}
		}

		protected void handleResult(Integer result) {
			super.onPostExecute(result);
			if (result == 1) {
				// The adapter is built only once, so a repeat load does not replace the grid.
				if (FileBrowseActivity.this.imageAdapter == null) {

					// Example: 2 items already in itemCache and picNum 3 give a starting count of
					// 5 toward the adapter's limit.
					int imageNum = BitmapUtils.itemCache.size() + picNum;
					FileBrowseActivity.this.imageAdapter = new ImageGridAdapter(
							FileBrowseActivity.this, imageItems, handler,
							imageNum, head);
					gridView.setAdapter(imageAdapter);

					// 最大添加图片数
					imageAdapter
							.setSelectCountListener(new SelectionCountListener(
									this));

					// 如果上一个页面已经选择图片，本页面要显示已经选择的图片数是多少
					ImageGridAdapter.selectCountListener
							.onSelectCountChanged(imageNum);

				}
			} else {
				WerlinkApplication.getInstance().showError("没有图片");

			}
		}

		@Override
		protected Integer doInBackground(Void... voids) {
			return loadImagesInBackground(voids);
		}

		@Override
		protected void onPostExecute(Integer result) {
			handleResult(result);
		}
	}

	/**
	 * Swaps the grid to the list given as the first execute argument, under a progress dialog
	 * opened in onPreExecute.
	 */
	class ImageSwitchTask extends AsyncTask<List<ImageItem>, Void, List<ImageItem>> {

		protected List<ImageItem> switchInBackground(List<ImageItem>... voids) {

			try {
				// With no argument, this index throws; the catch returns null, and handleResult
				// then just closes the dialog.
				return voids[0];
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		protected void handleResult(List<ImageItem> result) {
			super.onPostExecute(result);

			if (result != null) {
				// Unlike ImageLoadTask, the count passed here is itemCache.size() alone, without
				// picNum.
				imageAdapter = new ImageGridAdapter(FileBrowseActivity.this,
						result, handler, BitmapUtils.itemCache.size(), head);
				gridView.setAdapter(imageAdapter);
				DialogUtils.dismissProgressDialog();
			} else {
				DialogUtils.dismissProgressDialog();
			}
		}

		@Override
		protected List<ImageItem> doInBackground(List<ImageItem>... voids) {
			return switchInBackground(voids);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			DialogUtils.showProgressDialog(FileBrowseActivity.this, "图片切换", "请稍后");
		}

		@Override
		protected void onPostExecute(List<ImageItem> result) {
			handleResult(result);
		}
	}

}
