package com.sybetor.welink.chat.ui.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;

import com.sybetor.welink.R;
import com.sybetor.welink.chat.applib.c.ImageCache;
import com.sybetor.welink.chat.image.PhotoLoadTask;
import com.sybetor.welink.chat.ui.widget.photoview.PhotoView;
import com.sybetor.welink.utils.PathUtils;

import java.io.File;

/**
 * Full-screen picture of a chat image: a local file ("uri") is decoded at screen size; otherwise
 * the picture is downloaded from "remotepath" (with its "secret") into the image cache folder
 * first. Pinch to zoom; a tap closes.
 */
public class ShowBigImage extends BaseActivity {
	ProgressDialog progressDialog;
	PhotoView imageView;
	int defaultres = R.drawable.signin_local_gallry;
	String uripath;
	Bitmap bitmap;
	/**
	 * Set only when a local file is shown; a back press then returns RESULT_OK.
	 */
	boolean isImageDowload;
	private ProgressBar loadLocalPb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_image);
		imageView = (PhotoView) findViewById(R.id.image);
		loadLocalPb = (ProgressBar) findViewById(R.id.pb_load_local);
		// Shown when there is neither a local file nor a remote path.
		defaultres = getIntent().getIntExtra("default_image", R.drawable.signin_local_gallry);
		Uri uri = getIntent().getParcelableExtra("uri");
		String remotepath = getIntent().getStringExtra("remotepath");
		String secret = getIntent().getStringExtra("secret");

		loadLocalPb.setVisibility(View.GONE);
		// A uri whose file no longer exists falls through to the remote download.
		if (uri != null && new File(uri.getPath()).exists()) {
			uripath = uri.getPath();
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Looked up by file path; on a miss the picture is decoded at the screen's pixel size.
			bitmap = ImageCache.getInstance().get(uripath);
			if (bitmap == null) {
				// decoded off the UI thread at screen size, then cached
				new PhotoLoadTask(this, uripath, imageView, loadLocalPb, metrics.widthPixels, metrics.heightPixels)
						.execute();
			} else {
				imageView.setImageBitmap(bitmap);
			}
			isImageDowload = true;
		} else if (!TextUtils.isEmpty(remotepath)) {
			downloadImage(remotepath, secret);
		} else {
			imageView.setImageResource(defaultres);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap finishes without setResult, so only a back press reports RESULT_OK.
				finish();
			}
		});
	}

	/** The local file name of a remote picture: its last path part, in the image cache folder. */
	private String localPathFor(String remoteUrl) {
		// "x/y/pic1" gives "pic1"; a path ending in "/" has no last part and is named by its hash
		// code instead.
		String name = remoteUrl.substring(remoteUrl.lastIndexOf('/') + 1);
		if (name.length() == 0)
			name = String.valueOf(remoteUrl.hashCode());
		return PathUtils.getImageCacheDir(this) + "/" + name;
	}

	private void downloadImage(String remoteFilePath, String secret) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getString(R.string.Download_the_pictures));
		progressDialog.show();
		uripath = localPathFor(remoteFilePath);
		// An earlier download with the same name is reused; it goes through the same success
		// callback as a fresh download, with the dialog already showing.
		if (new File(uripath).exists()) {
			new ImageDownloadCallback(this).onSuccess();
			return;
		}
		new ChatFileDownloader(remoteFilePath, uripath, secret, new ImageDownloadCallback(this)).start();
	}

	@Override
	public void onBackPressed() {
		if (isImageDowload)
			setResult(RESULT_OK);
		finish();
	}
}
