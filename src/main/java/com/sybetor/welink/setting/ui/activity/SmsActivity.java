/*
 * Runs the second step of changing the account phone number: the user types the SMS code sent to
 * the number passed in as the "tel" extra, and can ask for a new code. initData starts a
 * one-second Timer tick at once and leaves the resend and OK buttons disabled, for the timer task
 * and input watcher to manage. Clicks send requests through HttpRequest, and httpRequestCallBack
 * tells the replies apart by request code. The activity joins MainActivity.activities so that a
 * verified code can close the whole chain of screens at once.
 */
package com.sybetor.welink.setting.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.activity.MainActivity;
import com.sybetor.welink.utils.DialogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@DbColumn(index = R.layout.phonenum_code)
public class SmsActivity extends BaseActivity implements HttpRequest.HttpCallback {
	final String tag = "SmsActivity";
	@DbColumn(index = R.id.iv_phone_phonenum_return)
	private ImageView backView; //返回
	@DbColumn(index = R.id.et_phonenum_code)
	EditText codeInput; //短信验证码
	@DbColumn(index = R.id.bt_phonenum_code)
	Button resendButton;//你可以重新发送验证码
	@DbColumn(index = R.id.bt_phonenum_code_ok)
	Button okButton;	//OK
	
	private String phoneNumber;
	/**
	 * Request codes for the two calls; as constant final fields they can serve as case labels in
	 * httpRequestCallBack.
	 */
	private final int sendCodeType = 0;
	private final int verifyCodeType = 1;
	/**
	 * Seconds left before resending is allowed; set back to 60 whenever a countdown starts.
	 */
	int countdownSeconds;
	Timer countdownTimer;
	private TimerTask countdownTask;
	private ClickListener clickListener;
	private UserPrefs userInfo;
	String tag6 = SmsActivity.class.getSimpleName();
	
	public SmsActivity() {
		countdownSeconds = 60;
		// The handler exists from construction, before initData schedules the countdown task that
		// is given this activity.
		handler = new SmsCountdownHandler(this);
	}

	@Override
	protected void initData() {
		super.initData();
		// Registered here so a successful verification can finish this screen together with the
		// ones before it.
		MainActivity.activities.add(this);
		userInfo = UserPrefs.getInstance();
		clickListener = new ClickListener();
		Intent intent = getIntent();
		phoneNumber = intent.getStringExtra("tel");
		
		resendButton.setEnabled(false);
		countdownTimer = new Timer();
		createCountdownTask();
		// Delay 0 makes the first tick run right away, then once per second on the Timer's own
		// thread.
		countdownTimer.schedule(countdownTask, 0L, 1000L);
		
		okButton.setEnabled(false);
		SmsInputWatcher watcher = new SmsInputWatcher(this);
		codeInput.addTextChangedListener(watcher);
	}
	
	private void createCountdownTask() {
		countdownTask = new SmsCountdownTask(this);
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		backView.setOnClickListener(clickListener);
		resendButton.setOnClickListener(clickListener);
		okButton.setOnClickListener(clickListener);
	}
	
	@Override
	public void httpRequestCallBack(String message, int requestCode) {
		switch (requestCode) {
		case sendCodeType:
			DialogUtils.dismissLoading();
			if(message == null || message.equals("")) {
				break;
			}
			try {
				JSONObject jsonObject = JSON.parseObject(message);
				// A reply without "code" throws here and lands in the catch below, leaving the
				// screen as it was.
				String code = jsonObject.get("code").toString();
				if(code.equals("200")){
					resendButton.setEnabled(false);
					// A TimerTask that was scheduled once cannot be scheduled again, and the old
					// Timer was cancelled when resend was clicked, so both are built anew; only a
					// 200 reply restarts the countdown.
					createCountdownTask();
					countdownSeconds = 60;
					countdownTimer = null;
					countdownTimer = new Timer();
					countdownTimer.schedule(countdownTask, 0L, 1000L);
				}else{
					String respMsg = jsonObject.get("message").toString();
					WerlinkApplication.getInstance().showError(respMsg);
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case verifyCodeType:
			DialogUtils.dismissLoading();
			if(message == null || message.equals("")) {
				break;
			}
			try {
				JSONObject jsonObject = JSON.parseObject(message);
				String code = jsonObject.get("code").toString();
				if(code.equals("200")){
					userInfo.setPhoneNumber(phoneNumber);
					// Finishing every registered activity closes the phone-change screens, this
					// one included, and returns to whatever lies below them.
					for(int i=0; i<MainActivity.activities.size(); i++){
						Activity ac = MainActivity.activities.get(i);
						ac.finish();
					}
				}else{
					String respMsg = jsonObject.get("message").toString();
					WerlinkApplication.getInstance().showError(respMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
		
	@SuppressLint("HandlerLeak")
	Handler handler;
	
	private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_phone_phonenum_return:
				finish();
				break;
			case R.id.bt_phonenum_code:
				// The running countdown is stopped before asking for a new code; it is started
				// again from the reply handler.
				countdownTimer.cancel();
				countdownTimer.purge();
				DialogUtils.showLoading(SmsActivity.this, "手机号", "正在上传…");
				Map<String, String> param1 = new HashMap<String, String>();
				param1.put("uid", userInfo.getUserId());
				param1.put("tele", phoneNumber);
				
				HttpRequest.sendRequest("user/changephone.do", param1, SmsActivity.this, sendCodeType);
				break;
			case R.id.bt_phonenum_code_ok:		//上传num code
				DialogUtils.showLoading(SmsActivity.this, "更换手机", "正在上传…");
				Map<String, String> param2 = new HashMap<String, String>();
				param2.put("uid", userInfo.getUserId());
				param2.put("tele", phoneNumber);
				// The code is sent as typed, with no trimming.
				param2.put("code", codeInput.getText().toString());
				
				HttpRequest.sendRequest("user/cphoneco.do", param2, SmsActivity.this, verifyCodeType);
				break;
			}
		}
	}
}
