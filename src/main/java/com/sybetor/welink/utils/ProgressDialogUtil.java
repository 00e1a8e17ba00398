package com.sybetor.welink.utils;

import android.content.Context;

/**
 * The progress dialog of PersonalActivity; the same single dialog as {@link DialogUtils}.
 */
public class ProgressDialogUtil {

	public static void showLoading(Context context, String title, String message) {
		DialogUtils.showProgressDialog(context, title, message);
	}

	public static void dismissLoading() {
		DialogUtils.dismissProgressDialog();
	}
}
