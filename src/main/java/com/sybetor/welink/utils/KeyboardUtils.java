/*
 * Shows or hides the soft keyboard for an EditText through the application instance's input method
 * service.
 */
package com.sybetor.welink.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sybetor.welink.WerlinkApplication;

/**
 * 键盘弹出收回工具类
 */
public class KeyboardUtils {
	
	/**
	 * 弹出键盘
	 */
	public static void showKeyboard(EditText view){
		InputMethodManager imm = (InputMethodManager)WerlinkApplication.getInstance()
			.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}
	
	/**
	 * 收回键盘 
	 */
	public static void hideKeyboard(EditText view){
		InputMethodManager imm = (InputMethodManager)WerlinkApplication.getInstance()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding works from the view's window token, so the view must be attached to a window.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
}
