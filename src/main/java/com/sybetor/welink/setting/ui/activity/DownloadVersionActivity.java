/*
 * Downloads a new APK and opens the system installer for it. initData reads the file name, feature
 * text, version number, expected byte count and force flag from the intent, then starts
 * DownloadTask on AppExecutors.networkExecutor. The background step POSTs with session, device and
 * version headers, writes the body to Werlink/welink.apk under external storage, and posts
 * MSG_PROGRESS per chunk and MSG_DONE at the end to a DownloadProgressHandler. It succeeds only
 * when the bytes read equal the expected count. onPostExecute then launches installApk or shows
 * the failure text, and Back is swallowed while a forced update is pending.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.general.AppExecutors;
import com.sybetor.welink.login.domain.DeviceInfo;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 下载更新版本
 */
@DbColumn(index = R.layout.downloat_version)
public class DownloadVersionActivity extends BaseActivity {

	/** 进度条 */
	@DbColumn(index = R.id.downLoadProgressBar_downloadVersion)
	private ProgressBar progressBar;

	/** 完成百分比 */
	@DbColumn(index = R.id.downedPercent_downloadVersion)
	TextView percentText;
	
	/**显示版本号**/
	@DbColumn(index = R.id.tv_downloat_version)
	private TextView versionText;
    
  /**显示下载失败**/
	@DbColumn(index = R.id.tv_download_fail)
	TextView failText;
	
	/** 进度条布局 */
	@DbColumn(index = R.id.progressLayout_downloadVersion)
	private LinearLayout progressLayout;

	/** 升级提示布局 */
	@DbColumn(index = R.id.ll_downloat_version)
	private LinearLayout updateLayout;

	/**
	 * 完成按钮
	 * */
	@DbColumn(index = R.id.bt_ok)
	Button okButton;

	/**
	 * Appended as the fileName query parameter of the download URL.
	 */
	private String fileName;
	// 总字节数
	private Long totalBytes;
	// 开始下载
	private static final int MSG_START = 0;
	// 下载各百分比
	private static final int MSG_PROGRESS = 1;
	// 下载完成
	private static final int MSG_DONE = 2;
	String logTag7 = "DownloadVersionActivity";
	/**
	 * Last percentage computed in downloadFile, also sent as arg1 of each progress message.
	 */
	private int percent, lastPercent;
	private String newFeature;
	// 是否强制更新
	private boolean forceUpdate;
    private String versionNo = "";
	@Override
	protected void initData() {
		super.initData();

		fileName = getIntent().getStringExtra("fileName");
		newFeature = getIntent().getStringExtra("newfeature");
		versionNo = getIntent().getStringExtra("verno");
		// getLongExtra yields -1 when the extra is missing.
		totalBytes = getIntent().getLongExtra("bytes", -1);
		forceUpdate = getIntent().getBooleanExtra("force_updating", false);
		progressLayout.setVisibility(View.VISIBLE);
		versionText.setText("新版本：百事哈哈V"+versionNo);
		// Runs on the given network executor rather than AsyncTask's default executor.
		new DownloadTask().executeOnExecutor(AppExecutors.networkExecutor);
		okButton.setOnClickListener(new DownloadDismissListener( DownloadVersionActivity.this));
		updateLayout.setOnClickListener(new DownloadStartClickListener( DownloadVersionActivity.this));
		
	}

	/**
	 * 安装apk
	 */
	private void installApk() {
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		// The install path must match the file written in downloadFile, otherwise the installer
		// opens a stale or missing file.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String filePath = PathUtils.getExternalStoragePath() + "/Werlink/welink.apk";
		intent.setDataAndType(Uri.fromFile(new File(filePath)),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * 从服务器下载apk
	 *
	 * */
	private boolean downloadFile(String downloadUrl, ProgressBar progressBar) {
		// Running byte count, compared against totalBytes when the stream ends.
		Long dlBytes = (long) 0;
		String deviceUniqueId = DeviceInfo.getDeviceUniqueId(WerlinkApplication.getInstance());
		String appVersion = DeviceInfo.getAppVersion(WerlinkApplication.getInstance());
		try {
			   URL url = new URL(downloadUrl);
			   LogUtils.logInfo(" 路径        "+url.getPath());
			   LogUtils.logInfo(" 路径        "+url.getFile());
		       HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
			con.setRequestMethod("POST");
			// Only the connect step has a 5-second limit; reads use the connection's default.
			con.setConnectTimeout(5000);
			// Asks for an uncompressed body so the bytes read match the length in totalBytes.
			con.setRequestProperty("Accept-Encoding", "identity");
			con.setRequestProperty("Req_sessionId",WerlinkApplication.getInstance().getAccountId());
			con.setRequestProperty("Req_devId",deviceUniqueId);
			con.setRequestProperty("Req_verNo", appVersion);
			con.setRequestProperty("Req_productNo", "HH151120");
			con.setRequestProperty("User-Agent", "Android");
			String uid = WerlinkApplication.getInstance().getUsername();
	        // Req_uid is added only when the username is non-empty.
	        if (!TextUtils.isEmpty(uid)) {
	        	con.setRequestProperty("Req_uid", uid);
			}
			// Any status other than 200 skips writing and falls through to return false.
			if (con.getResponseCode() == 200) {
				InputStream net = con.getInputStream();
				System.out.println(totalBytes + "~~~~~");

				System.out.println(net.available());
				System.out.println(con.getConnectTimeout());
				File file = new File(PathUtils.getExternalStoragePath() + "/Werlink/welink.apk");
				FileOutputStream fos = new FileOutputStream(file);
				byte[] bytes = new byte[1024];
				for (int len = -1; (len = net.read(bytes)) != -1;) {
					fos.write(bytes, 0, len);
					dlBytes += len;
					
					// Multiplying before dividing keeps precision. For example, 512000 of 2048000
					// bytes gives 51200000 / 2048000 = 25.
					percent = (int) (dlBytes*100l/totalBytes);
					progressBar.setProgress(percent);
					LogUtils.logErrorWithTag(logTag7, "文件长度：" + totalBytes + ", 已读长度：" + dlBytes + ", 已读数据：");
					Message m = new Message();
					m.what = MSG_PROGRESS;
					m.arg1 = percent;
					handler.sendMessage(m);
				}
				Message m = new Message();
				m.what = MSG_DONE;
				handler.sendMessage(m);
				net.close();
				fos.close();

				// Compares values, so a body shorter or longer than totalBytes reports failure
				// even though the file was written.
				return dlBytes.equals(totalBytes);
			}

		} catch (Exception ee) {
			ee.printStackTrace();
			return false;
		}
		return false;

	}

	Handler handler = new DownloadProgressHandler( this);

	/**
	 * Returns the text after the last "/", so "a/b/c.apk" gives "c.apk". With no slash,
	 * lastIndexOf is -1 and the whole string comes back.
	 */
	public static String getFileName(String str) {
		return str.substring(str.lastIndexOf("/") + 1);
	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so a forced update cannot be left this way.
		if (forceUpdate && keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	

	class DownloadTask extends AsyncTask<Void, Integer, Boolean> {

		/**
		 * 后台下载
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			return doDownload(params);
		}

		/**
		 * 后台操作结束后在主线程中处理下载结果
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			onDownloadResult(result);
		}

		/**
		 * 主线程执行，开始下载前隐藏失败提示
		 */
		@Override
		protected void onPreExecute() {
			failText.setVisibility(View.GONE);
		}

		protected Boolean doDownload(Void... v) {
			String downloadUrl = "https://app-server.example:8443/s2/20/common/download.do?fileName=" + fileName;
			LogUtils.logInfo("下载的url   " + downloadUrl);
			return downloadFile(downloadUrl, progressBar);
		}

		protected void onDownloadResult(Boolean result) {
			// The stored force-update flag is cleared whether or not the download succeeded.
			UserPrefs.getInstance().setForceUpdating(false);
			LogUtils.logInfo("下载成功　　"+result);
			if (result) {
				installApk();

			} else {
				Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
				failText.setVisibility(View.VISIBLE);
			}
		}
	}
}
