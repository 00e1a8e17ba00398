package com.sybetor.welink.utils;

import java.util.List;
import java.util.regex.Pattern;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.sybetor.welink.utils.network.NetworkUtils;

/**
 * Shared dialog helpers: one progress dialog at a time (shown under several names by the
 * callers), message dialogs, toasts, and a few checks the screens make before a request.
 */
public class DialogUtils {

	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** The progress dialog currently shown, if any. */
	private static ProgressDialog progressDialog;

	public static void showProgressDialog(Context context, String title, String message) {
		dismissProgressDialog();
		if (context instanceof Activity && ((Activity) context).isFinishing())
			return;
		ProgressDialog dialog = new ProgressDialog(context);
		if (title != null && title.length() > 0)
			dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		progressDialog = dialog;
		try {
			dialog.show();
		} catch (RuntimeException e) {
			// a context without a window (application context) cannot show a dialog
			progressDialog = null;
			LogUtils.logErrorWithTag("DialogUtils", "cannot show dialog: " + e);
		}
	}

	public static void dismissProgressDialog() {
		ProgressDialog dialog = progressDialog;
		progressDialog = null;
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (RuntimeException e) {
				// the owning window is already gone
			}
		}
	}

	public static void showProgress(Context context, String title, String message) {
		showProgressDialog(context, title, message);
	}

	public static void showLoading(Context context, String title, String message) {
		showProgressDialog(context, title, message);
	}

	public static void showLoadingDialog(Context context, String title, String message) {
		showProgressDialog(context, title, message);
	}

	public static void showWaitDialog(Context context, String title, String message) {
		showProgressDialog(context, title, message);
	}

	public static void showDialog(Context context, String title, String message) {
		showProgressDialog(context, title, message);
	}

	public static void dismissProgress() {
		dismissProgressDialog();
	}

	public static void dismissLoading() {
		dismissProgressDialog();
	}

	public static void dismissLoadingDialog() {
		dismissProgressDialog();
	}

	public static void dismissDialog() {
		dismissProgressDialog();
	}

	/** A message dialog with one confirm button. */
	public static void showMessage(Context context, String message) {
		if (context instanceof Activity && ((Activity) context).isFinishing())
			return;
		try {
			new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
					.setPositiveButton("确定", null).show();
		} catch (RuntimeException e) {
			showToast(context, message);
		}
	}

	public static void showDialog(Context context, String message) {
		showMessage(context, message);
	}

	public static void showToast(Context context, String message) {
		if (context == null)
			return;
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** The hint shown when the user opens a chat with himself. */
	public static void showSelfChatHint(Context context, String hint) {
		showToast(context, hint);
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isNetworkAvailable(context);
	}

	/** Checks the network and tells the user when there is none. */
	public static boolean checkNetwork(Context context) {
		if (isNetworkAvailable(context))
			return true;
		showToast(context, "网络连接不可用，请稍后再试");
		return false;
	}

	/** Class name of the activity on top of this app's task ("" when unknown). */
	@SuppressWarnings("deprecation")
	public static String getTopActivityName(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager != null) {
			List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
			if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null)
				return tasks.get(0).topActivity.getClassName();
		}
		return "";
	}

	public static boolean isValidPhone(String phone) {
		return isPhoneNumber(phone);
	}

	public static boolean isPhoneNumber(String text) {
		return text != null && PHONE.matcher(text.trim()).matches();
	}

	public static boolean isEmail(String text) {
		return text != null && EMAIL.matcher(text.trim()).matches();
	}

	/** The text a chat message shows in a notification or a conversation list. */
	public static String getMessageText(EMMessage message, Context context) {
		switch (message.getType()) {
		case TXT:
			return ((TextMessageBody) message.getBody()).getMessage();
		case IMAGE:
			return "[图片]";
		case VOICE:
			return "[语音]";
		case VIDEO:
			return "[视频]";
		case LOCATION:
			return "[位置]";
		case FILE:
			return "[文件]";
		default:
			return "";
		}
	}
}
