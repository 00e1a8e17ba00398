/*
 * Shows a dialog telling the user the group chat member limit. The negative button runs the
 * caller's listener, and the positive button only dismisses the dialog.
 */
package com.sybetor.welink.chat.session;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 群限制提示
 *
 */
public class GroupLimitDialog {
	
    public static void showGroupLimitDialog(Context context, DialogInterface.OnClickListener listener){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("群聊最大人数为200人");
		// The caller's listener is attached to the negative button, which carries the confirm
		// label.
		builder.setNegativeButton("确定", listener);
		builder.setPositiveButton("取消", null);
		android.app.AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
