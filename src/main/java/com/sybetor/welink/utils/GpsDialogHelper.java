/*
 * Shows the same "open GPS" layout in an AlertDialog in two ways. In one, the OK button just
 * closes it; in the other, the button closes it and then runs an EngineCallback. Both methods size
 * the window to the screen width minus a margin.
 */
package com.sybetor.welink.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.easemob.util.DensityUtil;
import com.sybetor.welink.R;
import com.sybetor.welink.map.engine.EngineCallback;

/**
 * @说明 显示开启GPS对话框的工具类
 */
public class GpsDialogHelper {
	
	public void showGpsDialog(Context activity) {
		View outView = View.inflate(activity.getApplicationContext(), R.layout.open_gps_nearfriend, null);
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		// show() runs before setContentView so that the custom layout replaces the window content
		// of a dialog that already exists.
		dialog.show();
		((Button) outView.findViewById(R.id.ok_openGps)).setOnClickListener(new DismissDialogListener(dialog));
		dialog.setContentView(outView);
		// The Context must really be an Activity: the cast throws ClassCastException for an
		// application context.
		int width = ((Activity) activity).getWindowManager().getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		int temp = DensityUtil.dip2px(activity.getApplicationContext(), 28);
		// The 28dp margin is taken off each side; for example, a 1080px screen at density 3 gives
		// 84px, so the width is 1080 - 168 = 912px.
		params.width = width -temp-temp;
		dialog.getWindow().setAttributes(params);
	}
	
	public void showGpsDialogWithCallback(Context activity, EngineCallback checkCallback) {
		View outView = View.inflate(activity.getApplicationContext(), R.layout.open_gps_nearfriend, null);
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.show();
		((Button) outView.findViewById(R.id.ok_openGps)).setOnClickListener(new OpenGpsClickListener(dialog, checkCallback));
		dialog.setContentView(outView);
		int width = ((Activity) activity).getWindowManager().getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		int temp = DensityUtil.dip2px(activity.getApplicationContext(), 28);
		params.width = width - temp*2;
		dialog.getWindow().setAttributes(params);
	}



	/** The GPS dialog whose button runs the callback (e.g. opening the location settings). */
	public void showOpenGpsDialog(Context activity, EngineCallback callback) {
		// Just forwards to showGpsDialogWithCallback, with the same Activity precondition.
		showGpsDialogWithCallback(activity, callback);
	}

}
