/*
 * Shows a chat video by handing it to the system player. onCreate picks one of three cases from
 * the intent extras: an existing local file is opened and the screen closes at once; a remote path
 * is downloaded by ChatFileDownloader into a path chosen here, with the loading layout shown and
 * progress reported through FileProgressCallback; with neither, the screen just closes.
 */
package com.sybetor.welink.chat.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sybetor.welink.R;
import com.sybetor.welink.utils.PathUtils;

import java.io.File;

/**
 * Plays a chat video: a local file ("localpath") opens straight away in the system player;
 * otherwise it is downloaded from "remotepath" (with "secret"), with a progress bar, then opened.
 */
public class ShowVideoActivity extends BaseActivity {
	RelativeLayout loadingLayout;
	ProgressBar progressBar;
	String filePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showvideo_activity);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		String localPath = getIntent().getStringExtra("localpath");
		String remotepath = getIntent().getStringExtra("remotepath");
		String secret = getIntent().getStringExtra("secret");
		if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
			filePath = localPath;
			openFile(filePath);
			finish();
		} else if (!TextUtils.isEmpty(remotepath)) {
			// With no local path, the file is named after the remote path's last part plus ".mp4"
			// in the image cache folder, e.g. ".../files/abc" gives "<image cache>/abc.mp4"; a
			// local path that is given but does not exist yet is downloaded to that path.
			filePath = TextUtils.isEmpty(localPath)
					? PathUtils.getImageCacheDir(this) + "/" + remotepath.substring(remotepath.lastIndexOf('/') + 1) + ".mp4"
					: localPath;
			loadingLayout.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
			new ChatFileDownloader(remotepath, filePath, secret, new FileProgressCallback(this)).start();
		} else {
			finish();
		}
	}

	/** Hands the video file to the system player. */
	void openFile(String path) {
		if (path == null)
			return;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "video/mp4");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, getString(R.string.No_player_for_video), Toast.LENGTH_SHORT).show();
		}
	}

	void exitActivity() {
		finish();
	}
}
