package com.sybetor.welink.setting.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.general.AppExecutors;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.net.HttpUtils;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.ui.view.TailorImageView;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片裁剪
 * <p>
 * Extras: "imageurl" (local path of the picked or captured picture) and "type": 0 my avatar,
 * 1 my cover, 2 a group head. The user moves and pinches the picture under the frame (round for
 * avatars and group heads, a wide rectangle for the cover). On confirm the framed part is saved
 * as a JPEG; an avatar or cover is uploaded to the files host with file/headupload.do, which
 * makes it the profile's avatar or cover there, and its URL is stored in UserPrefs and returned
 * under "imageurl" and "pPicturePath". A group head is only cropped: its file path
 * comes back under "pic_path" (and "imageurl") and the group screen uploads it itself.
 */
@DbColumn(index = R.layout.image_tailor)
public class ImageTailorActivity extends BaseActivity {

	public static final int TYPE_HEAD = 0;
	public static final int TYPE_COVER = 1;
	public static final int TYPE_GROUP_HEAD = 2;

	/** Result extra with the group head's cropped file (GroupDetailsActivity.PIC_PATH_EXTRA). */
	public static final String EXTRA_PIC_PATH = "pic_path";

	private static final String UPLOAD_URL = "https://files.example:8443/s2/20/file/headupload.do";

	/** Width of the saved picture; the server's largest thumbnails are 640 wide. */
	private static final int OUTPUT_WIDTH = 640;

	@DbColumn(index = R.id.tv_image_tailor_cancel)
	private TextView cancelText;

	@DbColumn(index = R.id.tv_image_tailor_ok)
	private TextView okText;

	@DbColumn(index = R.id.tv_image_tailor_title)
	private TextView titleText;

	@DbColumn(index = R.id.fl_image_tailor)
	View tailorLayout;

	@DbColumn(index = R.id.iv_image_tailor)
	TailorImageView tailorImage;

	/** Round frame over the picture for avatars and group heads. */
	@DbColumn(index = R.id.iv_image_tailor_round)
	ImageView roundImage;

	/** Rectangular frame over the picture for the cover. */
	@DbColumn(index = R.id.v_image_tailor_cover)
	View bgCover;

	int tailorType;

	/** The decoded picture, set by LoadImageTask2. */
	Bitmap bitmap;

	private String imagePath;

	private int windowWidth;

	private boolean busy = false;

	@Override
	protected void initData() {
		super.initData();
		tailorType = getIntent().getIntExtra("type", TYPE_HEAD);
		imagePath = getIntent().getStringExtra("imageurl");

		// A stored width of 0 or less falls back to the display's current width in pixels.
		windowWidth = UserPrefs.getInstance(this).getWindowWidth();
		if (windowWidth <= 0) {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			windowWidth = metrics.widthPixels;
		}

		if (tailorType == TYPE_COVER) {
			titleText.setText("裁剪封面");
			// The cover is twice as wide as it is high.
			int coverHeight = windowWidth / 2;
			// Picture and frame get the same size, so the framed area is exactly what
			// getTailoredBitmap cuts.
			tailorImage.setSize(windowWidth, coverHeight);
			setViewSize(bgCover, windowWidth, coverHeight);
			GradientDrawable frame = new GradientDrawable();
			frame.setColor(Color.TRANSPARENT);
			// The border is a 240th of the width, at least 2 px. A 1080 px screen gives 1080 / 240
			// = 4.5, cut to 4 px.
			frame.setStroke(Math.max(2, windowWidth / 240), Color.WHITE);
			bgCover.setBackgroundDrawable(frame);
		} else {
			titleText.setText(tailorType == TYPE_GROUP_HEAD ? "裁剪群头像" : "裁剪头像");
			// The mask is a square as wide as the window.
			roundImage.setImageBitmap(createRoundMask(windowWidth));
		}

		// The frame is set up first. On a missing file the screen closes cancelled, and the return
		// keeps LoadImageTask2 from starting.
		if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
			WerlinkApplication.getInstance().showError("图片不存在");
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		new LoadImageTask2(this).executeOnExecutor(AppExecutors.executor, imagePath);
	}

	@Override
	protected void initListener() {
		super.initListener();
		cancelText.setOnClickListener(this);
		okText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_image_tailor_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.tv_image_tailor_ok:
			confirm();
			break;
		default:
			break;
		}
	}

	private static void setViewSize(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			// A view with no params yet gets FrameLayout ones. The width and height below then
			// overwrite both cases.
			params = new FrameLayout.LayoutParams(width, height);
		}
		params.width = width;
		params.height = height;
		view.setLayoutParams(params);
	}

	/** A darkened square with a clear circle in the middle: the avatar frame. */
	private static Bitmap createRoundMask(int size) {
		// ARGB_8888 keeps an alpha channel, so the CLEAR circle becomes see-through.
		Bitmap mask = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
		// 0x99 alpha darkens everything outside the circle by about 60 percent.
		canvas.drawColor(0x99000000);
		Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
		clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, clear);
		Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
		border.setStyle(Paint.Style.STROKE);
		border.setColor(Color.WHITE);
		border.setStrokeWidth(Math.max(2, size / 240));
		// The radius is inset by half the stroke so the ring stays inside the bitmap. Size 1080
		// with stroke 4 gives radius 538.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f - border.getStrokeWidth() / 2f, border);
		return mask;
	}

	private void confirm() {
		// Blocks a second upload while one is running. busy is reset only in onUploaded.
		if (busy) {
			return;
		}
		// bitmap stays null until LoadImageTask2 finishes, so an early tap is refused.
		if (bitmap == null) {
			WerlinkApplication.getInstance().showError("图片还未加载完成");
			return;
		}
		Bitmap tailored = tailorImage.getTailoredBitmap(OUTPUT_WIDTH);
		if (tailored == null) {
			WerlinkApplication.getInstance().showError("裁剪失败");
			return;
		}
		// The millisecond timestamp gives each crop its own file name.
		String outPath = PathUtils.getImageCacheDir(getApplicationContext()) + "/tailor_"
				+ System.currentTimeMillis() + ".jpg";
		boolean saved = saveJpeg(tailored, outPath);
		// Only the file is used from here on, so the cropped bitmap is freed straight away.
		tailored.recycle();
		if (!saved) {
			WerlinkApplication.getInstance().showError("裁剪失败");
			return;
		}

		// Group heads return the local file without uploading, and never set busy.
		if (tailorType == TYPE_GROUP_HEAD) {
			Intent data = new Intent();
			data.putExtra(EXTRA_PIC_PATH, outPath);
			data.putExtra("imageurl", outPath);
			setResult(RESULT_OK, data);
			finish();
			return;
		}
		// Set before the task starts, so a quick second tap is already blocked.
		busy = true;
		new TailorUploadTask(this).executeOnExecutor(AppExecutors.networkExecutor, outPath);
	}

	private static boolean saveJpeg(Bitmap bm, String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		// A failed mkdirs is not checked. The FileOutputStream below then throws and the save
		// returns false.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 90. A false from compress is passed on as a failed save.
			return bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** The upload address for one file: the user's avatar (type head) or cover (type cover). */
	static String buildUploadUrl(String path, String uid, int tailorType) {
		// A cover ends in "&type=cover". Every other type, including group heads, sends "head".
		return UPLOAD_URL + "?upload=" + path + "&uid=" + uid + "&type=" + (tailorType == TYPE_COVER ? "cover" : "head");
	}

	/** Called by the upload task with the picture's URL, or null when the upload failed. */
	void onUploaded(String url) {
		// Reset first so a failed upload can be retried with the confirm button.
		busy = false;
		DialogUtils.dismissProgressDialog();
		// A null or empty URL counts as a failed upload. The screen stays open.
		if (TextUtils.isEmpty(url)) {
			WerlinkApplication.getInstance().showError(
					tailorType == TYPE_COVER ? "上传封面失败" : "上传头像失败");
			return;
		}
		UserPrefs prefs = UserPrefs.getInstance(this);
		if (tailorType == TYPE_COVER) {
			prefs.setCoverpath(url);
		} else {
			prefs.setHeadpath(url);
			// The chat messages carry the sender's avatar from here.
			UserDataManager.getInstance().headPath = url;
		}
		Intent data = new Intent();
		data.putExtra("imageurl", url);
		data.putExtra("pPicturePath", url);
		setResult(RESULT_OK, data);
		finish();
	}

	/** Uploads the cropped file to the files host and hands the URL back to the screen. */
	static class TailorUploadTask extends AsyncTask<String, Void, String> {

		private final ImageTailorActivity activity;
		private final String uid;

		TailorUploadTask(ImageTailorActivity activity) {
			this.activity = activity;
			// The uid is read when the task is created, on the main thread, before any background
			// work.
			this.uid = UserPrefs.getInstance(activity).getUserId();
		}

		@Override
		protected void onPreExecute() {
			DialogUtils.showProgressDialog(activity, "上传图片", "正在上传，请稍后");
		}

		@Override
		protected String doInBackground(String... paths) {
			try {
				String response = HttpUtils.uploadFile(paths[0], buildUploadUrl(paths[0], uid, activity.tailorType));
				LogUtils.logInfo("tailor upload: " + response);
				// An empty response is treated as a failure, the same as an exception.
				if (TextUtils.isEmpty(response)) {
					return null;
				}
				return HttpUtils.parseUploadUrl(response);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String url) {
			// onPostExecute runs on the main thread, so onUploaded may touch views and finish the
			// activity.
			activity.onUploaded(url);
		}
	}
}
