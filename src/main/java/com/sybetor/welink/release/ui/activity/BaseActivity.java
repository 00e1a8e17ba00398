/*
 * Base for the app's screens: onCreate hides the title bar, logs the account id, locks portrait
 * orientation, binds annotated views, then calls the initData and initListener hooks and pushes
 * the activity onto ActivityStack. onDestroy removes it from that stack again. Resume and pause
 * are forwarded to MobclickAgent analytics, and each resume also resets the chat notifier.
 * Subclasses override initData and initListener; both run after view binding, so annotated view
 * fields are already filled when the hooks run.
 */
package com.sybetor.welink.release.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;
import com.sybetor.welink.ActivityStack;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.applib.helper.BaseChatHelper;
import com.sybetor.welink.utils.AnnotationBinder;
import com.sybetor.welink.utils.LogUtils;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	private final String logTag = "BaseActivity";
	private String tag = logTag;
	  
	private InputMethodManager inputMethodManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//取消标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LogUtils.logErrorWithTag(tag,"sesson:"+WerlinkApplication.getInstance().getAccountId());
		//强制竖屏显示
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
		//进行注解方式的控件绑定
		AnnotationBinder.injectActivityViews(this);

			//初始化数据
			initData();
			
			//初始化监听器
			initListener();
			
			//Activity堆栈管理
			ActivityStack.getInstance().push(this);
			
	}
	
	protected void initData(){};
	protected void initListener(){};

	@Override
	public void setTitle(int titleId) {
		// A title id of 0 is dropped, so a zero resource id never reaches the framework's
		// setTitle.
		if (titleId!= 0) {
			super.setTitle(titleId);
		}
	}

	
	@Override
	protected void onDestroy() {
		// Removes this instance from the shared ActivityStack before the framework teardown runs.
		ActivityStack.getInstance().finishActivity(this);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		BaseChatHelper.getInstance().getNotifier().reset();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so a later getIntent() returns this newest intent rather
		// than the one that first created the activity.
		setIntent(intent);
	}
	
	/**
	 * Public and takes a single View, which matches the signature a layout onClick attribute
	 * needs; it closes the screen.
	 */
	public void back(View view){
		finish();
	}
	
}
