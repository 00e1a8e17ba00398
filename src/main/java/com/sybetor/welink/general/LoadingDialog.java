package com.sybetor.welink.general;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning progress dialog with one line of text, shown while a screen loads its data.
 */
public class LoadingDialog extends ProgressDialog {

	/**
	 * Indeterminate spinner, since the loading progress is unknown.
	 */
	public LoadingDialog(Context context, String message) {
		super(context);
		setMessage(message);
		setIndeterminate(true);
		// A touch outside does not dismiss it; the back key still cancels, as the dialog stays
		// cancelable.
		setCanceledOnTouchOutside(false);
	}

	public void setText(String message) {
		setMessage(message);
	}
}
