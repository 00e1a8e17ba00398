/*
 * Runs the in-app update: it shows a dialog for a new version and then either opens
 * DownloadVersionActivity (forced) or downloads the APK itself (normal). On the normal path,
 * UpdateConfirmListener fills the notification fields and starts DownloadTask. That task calls
 * downloadApk on a background thread, which writes to <external>/Werlink/welink.apk, updates the
 * notification and posts messages to UpdateNotificationHandler. onPostExecute then stores the
 * version and calls installApk. A single instance and a static context are shared by all of these,
 * so getInstance must run before showUpdateDialog.
 */
package com.sybetor.welink.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.login.domain.DeviceInfo;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.ToggleState;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * @说明 自动更新(进行版本更新的界面)
 */
public class UpdateManager {
	String tag = "ShowUpadateDialog";
	/**
	 * Message codes that downloadApk posts and UpdateNotificationHandler switches on.
	 */
	public static final int MSG_DOWNLOAD_FAILED = 3;
		public static final int MSG_DOWNLOAD_FINISHED = 4;
	/**
	 * Created by UpdateConfirmListener; they stay null until a normal update is confirmed.
	 */
	public Notification notification;
	public RemoteViews remoteViews;
	public NotificationManager notificationManager;
	/**
	 * Last whole-number percent written by downloadApk, from 0 to 100.
	 */
	int downloadProgress;
	/**
	 * Set true while bytes arrive and false on the end of data or any failure; read through
	 * isDownloading().
	 */
	boolean isDownloading = false;

	private static final int CANCEL_DIALOG = 0;
	private static final int UPDATE_DIALOG = 1;

	private int builderID;
	private int dialogState;

	public boolean notifyEnabled = true;
	public String notificationAction = "com.sybetor.welink.btn";
	
	/**
	 * Static, so the listeners can reach it without a reference to the manager; getInstance
	 * replaces it on every call.
	 */
	static Context context;
	private static UpdateManager instance;

	private UpdateManager(Context applicationContext) {
		context = applicationContext;
	}

	/**
	 * Creates the instance lazily on the first call; the Context passed to the first call is only
	 * kept until the next call overwrites it.
	 */
	public static UpdateManager getInstance(Context applicationContext) {
		if (instance == null) {
			instance = new UpdateManager(applicationContext);
		}
		context = applicationContext;// the dialog and the download screen belong to the caller's activity
		return instance;
	}

	/**
	 * 显示提示信息
	 */
	public void showUpdateDialog( long contentLength, String verno, String filename, String newfeature,
			boolean forceUpdate, int buttonViewstatus) {
		// Uses the stored context, so it must be an Activity for the dialog and for the cast
		// below.
		AlertDialog.Builder dialogBuider = new AlertDialog.Builder(context);
		View outView = View.inflate(context, R.layout.updating_dialog, null);
		dialogBuider.setCancelable(false);// 设置点击其他地方，Dialog不消失
		AlertDialog dialog = dialogBuider.create();
		// A dialog that was just created is not yet showing, so this branch always runs.
		if (!dialog.isShowing()) {
			dialog.show();
			dialog.setContentView(outView);
			dialog.setCanceledOnTouchOutside(false);// 设置点击其他地方不消失，只有点击按钮才可以关闭dialog
		}

		// 设置对话框大小
		int width = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		LogUtils.logErrorWithTag(tag, "屏幕宽度：" + width);
		int temp = DensityUtils.dip2px(context, 28);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Same sizing as the GPS dialog: a 28dp margin on each side of the screen width.
		params.width = width - temp - temp;
		dialog.getWindow().setAttributes(params);

		TextView versionView = (TextView) outView.findViewById(R.id.title_updatingDialog);
		TextView updateInfo = (TextView) outView.findViewById(R.id.info_updtionDialog);
		Button updateConfirm = (Button) outView.findViewById(R.id.update_ok_updatingDialog);
		Button updateCancel = (Button) outView.findViewById(R.id.update_cancel_updatingDialog);
		
		versionView.setText("检测到V" + verno + "新版本");
		// Takes a View visibility constant, such as View.GONE, to hide cancel for forced updates.
		updateCancel.setVisibility(buttonViewstatus);
		
		// Drops the last character and turns ";" into line breaks: "a;b;" becomes "a\nb". A null
		// newfeature throws here.
		String featureText = newfeature.isEmpty() ? newfeature
				: newfeature.substring(0, newfeature.length() - 1).replace(";", "\n");
		LogUtils.logErrorWithTag(tag, "拆分前的的newfeatuer："+newfeature);
		LogUtils.logErrorWithTag(tag, "拆分后的newfeatuer："+featureText);
		
		updateInfo.setText(featureText);

		if (forceUpdate) { // 强制更新
			LogUtils.logErrorWithTag(tag, "进入强制更新");
			updateConfirm.setOnClickListener(
					new OpenDownloadActivityListener(filename,newfeature,verno,contentLength));
		} else { // 普通更新
			LogUtils.logErrorWithTag(tag, "进入普通更新"+",filename:"+filename);
			// Passes the dialog so the listener can close it after starting the download or the
			// install.
			updateConfirm.setOnClickListener(new UpdateConfirmListener(this, verno,dialog, filename,contentLength));
		}

		updateCancel.setOnClickListener(new CancelDialogListener(dialog));
	}
	
	/**
	 * 安装apk
	 * 
	 */
	final void installApk() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 打开一个新的任务,里面已经安装的应用将会响应调用会话的意图
		// Must match the path that downloadApk writes.
		String apkPath = PathUtils.getExternalStoragePath() + "/Werlink/welink.apk";
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);

		// Posts ToggleState(false) on the default EventBus once the installer has been launched.
		ToggleState state = new ToggleState(false);
		EventBus.getDefault().post(state);
	}

	/**
	 * 创建获取新版本的异步任务
	 * 
	 */
	public class DownloadTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Runs downloadApk off the main thread and handles the result on the main thread in
		 * onPostExecute.
		 */
		private String fileName;
		public String version;
		public long contentLength;

		public DownloadTask(String fileName, String verNo, long bytes) {
			this.fileName = fileName;
			this.version = verNo;
			this.contentLength = bytes;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The file name is appended as is, without URL encoding.
			String downUrl = "https://download.example:8443/s2/20/common/download.do?fileName=" + fileName;
			LogUtils.logErrorWithTag(tag, "下载安装包的url：" + downUrl);
			return downloadApk(downUrl, contentLength);
		}

		@Override
		protected void onPostExecute(Boolean apkFinished) {
			onDownloadFinished(apkFinished);
		}

		protected void onDownloadFinished(Boolean apkFinished) {
			// The forced-update flag is cleared whether the download succeeded or not.
			UserPrefs.getInstance().setForceUpdating(false);
			if (apkFinished) {
				// Recording the version lets UpdateConfirmListener install directly next time
				// instead of downloading again.
				UserPrefs.getInstance().setDownLoadingVerno(this.version);
				installApk();
			} else {
				isDownloading = false;
			}
		}

	}

	/**
	 * Returns true only when the number of bytes read equals the expected contentLength, which is
	 * passed in rather than read from the response. Progress is shown through the notification
	 * fields, and a finished or failed message goes to the handler. Any exception, including a
	 * missing notification, a missing storage path or a contentLength of 0, is caught and reported
	 * as a failure.
	 */
	private boolean downloadApk(String downUrl,long contentLength) {
		HttpsURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		boolean isSuccess = false;
		try {
			String devId = DeviceInfo.getDeviceUniqueId(WerlinkApplication.getInstance());
			String appVersion = DeviceInfo.getAppVersion(WerlinkApplication.getInstance());
			URL url = new URL(downUrl);
			conn = (HttpsURLConnection) url.openConnection();
			// The request carries session, device, version and product headers that the server
			// uses to identify the client.
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(5000);
			// "identity" stops compression, so the bytes read match the file size used for the
			// percentage.
			conn.setRequestProperty("Accept-Encoding", "identity"); // 不对内容压缩
			conn.setRequestProperty("Req_sessionId",
					WerlinkApplication.getInstance().getAccountId());
			conn.setRequestProperty("Req_devId", devId);
			conn.setRequestProperty("Req_verNo", appVersion);
			conn.setRequestProperty("Req_productNo", "HH151120");
			conn.setRequestProperty("User-Agent", "Android");
			String uid = WerlinkApplication.getInstance().getUsername();
			if (!TextUtils.isEmpty(uid)) {
				conn.setRequestProperty("Req_uid", uid);
			}
			int responseCode = conn.getResponseCode();
			if (responseCode == 200) {
				is = conn.getInputStream();
				long length = contentLength;
				System.out.println("文件长度contentLength：" + length);
				// -1 means the size is unknown; the download is then not attempted and is reported
				// as failed.
				if (length != -1) {
					System.out.println(conn.getContentLength());
					System.out.println(is.available());
					System.out.println(conn.getConnectTimeout());
					String apkPath = PathUtils.getExternalStoragePath()+ "/Werlink/welink.apk";
					File file = new File(apkPath);
					fos = new FileOutputStream(file);
					byte[] buffer = new byte[1024 * 10];
					int len;
					long count = 0;
					long currentPercent = 0;
					long lastPercent = 0;

					while (true) {
						len = is.read(buffer);
						// 下载完毕结束循环
						if (len == -1) {
							LogUtils.logErrorWithTag(tag, "跳出循环");
							isDownloading = false;
							break;
						}
						isDownloading = true;
						fos.write(buffer, 0, len);
						count += len;
						// Integer math, for example 51200 * 100 / 102400 = 50.
						downloadProgress = (int) (count * 100 / contentLength);
						currentPercent = downloadProgress;
						LogUtils.logErrorWithTag(tag, "下载百分比："+ downloadProgress+", 已读长度count："+count+", buffer:");
						// Updating the notification only when the whole-number percent changes
						// keeps it to about 100 notifies instead of one per 10 KB read.
						if (lastPercent != currentPercent) { // 发送通知百分比进度的改变
							System.out.println("通知栏更新进度数字");
							remoteViews.setProgressBar(
									R.id.progressBar_notification, 100,
									(int) currentPercent, false);
							remoteViews.setTextViewText(
									R.id.percent_notification, currentPercent+ "%");
							notificationManager.notify(0, notification);
						}
						lastPercent = currentPercent;
					}
					if (is != null) {
						is.close();
					}
					if (fos != null) {
						fos.close();
					}
					// For example, 102399 bytes read against 102400 expected gives false, even
					// though the finished message below is still sent.
					isSuccess = count == contentLength;
					Message msg = new Message();
					msg.what = MSG_DOWNLOAD_FINISHED;
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = MSG_DOWNLOAD_FAILED;
					handler.sendMessage(msg);
					isDownloading = false;

				}
			} else {
				// A non-200 reply returns false without posting any handler message.
				isSuccess = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage();
			msg.what = MSG_DOWNLOAD_FAILED;
			handler.sendMessage(msg);
			isDownloading = false;
		}
		return isSuccess;
	}
	
	/**
	 * Handler() binds to the Looper of the thread that constructs UpdateManager, so the first
	 * getInstance call must come from a thread that has one.
	 */
	Handler handler = new UpdateNotificationHandler(this);

	public static String getFileName(String downUrl) {
		int index = downUrl.lastIndexOf("/")+1;
		String filename = downUrl.substring(index);
		return filename;
	}
	
	public boolean isDownloading(){
		return isDownloading;
	}

}
