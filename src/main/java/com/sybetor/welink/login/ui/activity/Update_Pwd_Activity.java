/*
 * Password reset screen: it reads the phone number and an action value from the intent and starts
 * a 60-second resend countdown at once. It then wires the code, password and confirmation fields
 * to their watchers, focus listeners and clear controls. The get-code button restarts the
 * countdown and posts the phone to user/forget.do. The submit button validates the code and both
 * passwords, hashes the password with sha1 then md5, and posts phone, code and hash to
 * user/reset.do. Both replies arrive in httpRequestCallBack, told apart by request code. The
 * package-private views are read and changed by the listener classes in this package.
 */
package com.sybetor.welink.login.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybetor.welink.ActivityStack;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.DeviceInfo;
import com.sybetor.welink.login.domain.HttpRequestSend;
import com.sybetor.welink.login.engine.RegistEntity;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.domain.ReleaseMarker;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入新的密码
 */
@DbColumn(index = R.layout.update_pwd_activity)
public class Update_Pwd_Activity extends BaseActivity implements
		HttpRequest.HttpCallback {

	/**
	 * Request codes passed to HttpRequest.sendRequest and matched in httpRequestCallBack to tell
	 * the two replies apart.
	 */
	private static final int REQUEST_GET_CODE = 0;// 获取验证码请求
	private static final int REQUEST_RESET_PWD = 1;// 重置密码请求
	
	private Context context;// 上下文
	@DbColumn(index = R.id.title_center)
	private TextView titleText;// 文字标题
	@DbColumn(index = R.id.back_btn)
	private ImageView backButton;// back_btn ，点击回退到上一页
	@DbColumn(index = R.id.auth_code)
	EditText authCodeEdit;// 验证码输入框
	@DbColumn(index = R.id.edit_pwd)
	EditText pwdEdit;// 登陆密码
	@DbColumn(index = R.id.again_pwd)
	EditText confirmPwdEdit;// 再次密码
	@DbColumn(index = R.id.agree_btn)
	Button agreeButton;// 下一步

	@DbColumn(index = R.id.get_auth_code)
	private Button getAuthCodeButton;
	/**
	 * Read from the intent's action extra, default 0. On a successful reset, 1 opens
	 * LoginActivity, 2 opens Logout_Activity, and other values open neither.
	 */
	private int action = 0;// 区分找回密码和修改密码页面
	private String authCode;// 输入的验证码
	private String phone;// 手机号

	/*
	 * 点击显示删除
	 */
	@DbColumn(index = R.id.code_clear)
	TextView codeClearText;
	@DbColumn(index = R.id.pwd_clear)
	TextView pwdClearText;
	@DbColumn(index = R.id.queren_pwd_clear)
	TextView confirmPwdClearText;

	/**
	 * Created once in initData; the get-code button restarts this same instance.
	 */
	private AuthCodeTimer authCodeTimer = null;// 定时器
	@ReleaseMarker
	private SendCodeTask sendCodeTask = null;// 发送验证码
	@ReleaseMarker
	private ResetPwdTask resetPwdTask = null;// 重置密码
	
	private String password;// 输入的新密码
	private String encryptedPassword;// 加密后的密码，提交给服务器校验
	private RegistEntity registEntity;// 用户的信息数据

	@Override
	protected void initData() {
		context = this;
		// 倒计时60s,间隔1s
		authCodeTimer = new AuthCodeTimer(60000, 1000);
		// 获取手机号和页面类型
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone_number");
		action = intent.getIntExtra("action", 0);
		titleText.setText("输入新密码");
		// activity开启，定时器开始
		 authCodeTimer.start();
		// 初始化下一步按钮
		agreeButton.setEnabled(false);
		agreeButton.setTextColor(Color.parseColor("#cdedf4"));
	}

	/**
	 * 更新“删除”样式的显示
	 */
	final void updateClearVisibility(String content, TextView clearText) {
		// GONE frees the control's layout space when the text is empty, unlike the INVISIBLE used
		// by AuthCodeFocusListener.
		if (content.length() > 0) {
			clearText.setVisibility(View.VISIBLE);
		} else {
			clearText.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initListener() {
		super.initListener();
		backButton.setOnClickListener(new PwdClickListener());		
		getAuthCodeButton.setOnClickListener(new PwdClickListener());
		agreeButton.setOnClickListener(new PwdClickListener());
		// pwdEdit gets two text watchers, this length cap and UpdatePwdSecondInputWatcher, and
		// both run on each edit.
		pwdEdit.addTextChangedListener(new PwdLengthWatcher());
		codeClearText.setOnClickListener(new AuthCodeClearListener(this));
		authCodeEdit.setOnFocusChangeListener(new AuthCodeFocusListener(this));
		authCodeEdit.addTextChangedListener(new UpdatePwdFirstInputWatcher(
				this));
		pwdClearText.setOnClickListener(new UpdatePwdFirstClearListener(this));
		pwdEdit.setOnFocusChangeListener(new UpdatePwdFirstFocusListener(this));
		pwdEdit.addTextChangedListener(new UpdatePwdSecondInputWatcher(this));
		confirmPwdClearText.setOnClickListener(new UpdatePwdSecondClearListener(this));
		confirmPwdEdit.setOnFocusChangeListener(new UpdatePwdSecondFocusListener(this));
		confirmPwdEdit.addTextChangedListener(new UpdatePwdThirdInputWatcher(this));
	}

	/**
	 * 重置密码
	 */
	private void resetPassword() {
		if (DialogUtils.isNetworkAvailable(context)){
			Map<String, String> parameter = new HashMap<String, String>();
			parameter.put("tele", phone);
			// Sends the code as trimmed at submit, and only the md5-of-sha1 hash, never the plain
			// password.
			parameter.put("code", authCode);
			parameter.put("pass", encryptedPassword);
			HttpRequest.sendRequest("user/reset.do", parameter, this,REQUEST_RESET_PWD);
		}
		
		
	}

	/**
	 * 获取验证码
	 */
	private void requestAuthCode() {
		
		if (DialogUtils.isNetworkAvailable(context)){
			Map<String, String> parameter = new HashMap<String, String>();
			parameter.put("tele", phone);
			HttpRequest.sendRequest("user/forget.do", parameter, this,REQUEST_GET_CODE);
		}
	}

	/**
	 * 获取验证码后重置按钮的样式 60s倒计时
	 */
	private class AuthCodeTimer extends CountDownTimer {

		public AuthCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Restores the enabled get-code button with white text once the countdown ends.
		 */
		@Override
		public void onFinish() {
			String authCodeString = getResources().getString(
					R.string.get_authcode);
			getAuthCodeButton.setText(authCodeString);
			getAuthCodeButton.setTextColor(Color.parseColor("#ffffff"));
			getAuthCodeButton.setEnabled(true);// 设置可点
			getAuthCodeButton
					.setBackgroundResource(R.drawable.test_code_background);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getAuthCodeButton.setEnabled(false);// 设置不可点
			getAuthCodeButton.setTextColor(Color.parseColor("#cdedf4"));
			getAuthCodeButton.setBackgroundResource(R.drawable.btn_testcode_not);
			// Shows whole seconds remaining; for example, 45300 ms left shows 45s.
			getAuthCodeButton.setText("重新获取" + millisUntilFinished / 1000 + "s");
		}

	}

	/**
	 * Caps pwdEdit at twenty characters. onTextChanged keeps the new text, and when an edit makes
	 * it longer than 20, the character before the cursor is deleted, the text is set back and the
	 * cursor is moved to the saved start.
	 */
	private class PwdLengthWatcher implements TextWatcher {
		private CharSequence lastText;
		private int selectionStart;
		private int selectionEnd;
		private boolean active;

		public PwdLengthWatcher() {
			super();
			active = true;
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			lastText = s;
		}

		public void beforeTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void afterTextChanged(Editable s) {
			// The selection is read before deletion; with no selection, start equals end, so the
			// deleted span is exactly one character.
			selectionStart = pwdEdit.getSelectionStart();
			selectionEnd = pwdEdit.getSelectionEnd();
			Log.i("devtag1", selectionStart + "");
			if (lastText.length() > 20) {
				DialogUtils.showDialog(context, "长度超过了20");
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart;
				pwdEdit.setText(s);
				pwdEdit.setSelection(tempSelection);
			}
		}
	}

	// //////////ONLICKLISTENER//////////////////////////////
	private class PwdClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回按钮触发的事件
			case R.id.back_btn:
				finish();
				break;
			case R.id.get_auth_code:
				// The countdown restarts before the request is sent, whatever the reply turns out
				// to be.
				authCodeTimer.start();
				requestAuthCode();
				break;
			case R.id.agree_btn:
				// 获取输入的验证码和密码
				authCode = authCodeEdit.getText().toString().trim();

				// The password is trimmed, so surrounding spaces count toward neither the length
				// check nor the hash.
				password = pwdEdit.getText().toString().trim();
				String hashedPassword = DeviceInfo.sha1(password);
				// The md5 of the sha1 string is computed before validation, so it is set even when
				// a check below returns early.
				encryptedPassword = DeviceInfo.md5(hashedPassword);
				String confirmPassword = confirmPwdEdit.getText().toString()
						.trim();
				// Checks run in order (code present, password 6 to 20 characters, confirmation
				// equal), and the first failure shows a dialog and stops.
				if (TextUtils.isEmpty(authCode)) {
					DialogUtils.showDialog(context, "验证码不能为空");
					return;
				}

				if (password.length() < 6 || password.length() > 20) {
					DialogUtils
							.showDialog(context, getString(R.string.pwdlength_error));
					return;
				}
				if (!password.equals(confirmPassword)) {
					DialogUtils.showDialog(context,
							getString(R.string.again_password));
					return;
				}

				resetPassword();
				break;
			}
		}
	}

	/**
	 * Posts the phone number to the URL given as the first execute argument and returns the
	 * response text; it has no onPostExecute, so nothing handles that text.
	 */
	private class SendCodeTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return requestPost((String[]) params);
		}

		protected String requestPost(String... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("tele", phone);
			return HttpRequestSend.RequestPost(map, params[0]);
		}
	}

	/**
	 * Posts phone, code and hashed password to the URL given first. On completion it applies the
	 * REQUEST_RESET_PWD success handling, but without calling ActivityStack.finishAll or showing
	 * the 10003 and 10004 messages.
	 */
	private class ResetPwdTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return postResetPwd((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((String) result);
		};

		protected void handleResult(String result) {
			registEntity = DeviceInfo.parseRegistEntity(result,
					getApplicationContext());
			if (registEntity == null) {
				DialogUtils.showDialog(context, "服务器异常请稍后重试");
			} else if (registEntity.getCode().equals("200")) {
				if (registEntity.getMessage().equals("success")) {
					DialogUtils.showDialog(context, "新密码设置成功");
					if(action == 1){
						startActivity(new Intent(context, LoginActivity.class));
					}else if(action == 2){
						startActivity(new Intent(context, Logout_Activity.class));
					}
				}
			}
			super.onPostExecute(result);
		}

		protected String postResetPwd(String... params) {

			Map<String, String> map = new HashMap<String, String>();
			map.put("tele", phone);
			map.put("code", authCode);
			map.put("pass", encryptedPassword);
			String result = HttpRequestSend.RequestPost(map, params[0]);
			Log.e("<<<<<<<<<<<<<<<<", result);
			return result;
		}
	}

	/**
	 * Receives replies from HttpRequest.sendRequest, routed by the request code passed with each
	 * call.
	 */
	@Override
	public void httpRequestCallBack(String result, int requestCode) {
		switch (requestCode) {
		case REQUEST_GET_CODE:
			// A successful code request needs no further action, since the countdown is already
			// running.
			if(!JsonResponseUtils.isSuccess(result)){
				ToastUtils.showToast("获取验证码失败");
				return;
			}
			break;
		case REQUEST_RESET_PWD:
			// A null parse result shows a server-error dialog. Code 200 with message success
			// starts the screen chosen by action and only then calls ActivityStack.finishAll.
			// Codes 10003 and 10004 show the wrong-code and expired-code errors, and any other
			// code shows nothing.
			registEntity = DeviceInfo.parseRegistEntity(result,
					getApplicationContext());
			if (registEntity == null) {
				DialogUtils.showDialog(context, "服务器异常请稍后重试");
				return;
			} else if (registEntity.getCode().equals("200")) {
				if (registEntity.getMessage().equals("success")) {
					DialogUtils.showDialog(context, "新密码设置成功");
					if (action == 1) {
						startActivity(new Intent(context, LoginActivity.class));
					} else if (action == 2) {
						startActivity(new Intent(context, Logout_Activity.class));
					}
					ActivityStack.getInstance().finishAll();
				}
			} else if(registEntity.getCode().equals("10003")){
				
				WerlinkApplication.instance.showError("验证码输入错误，请重新输入");
				
			}else if(registEntity.getCode().equals("10004")){
				
				WerlinkApplication.instance.showError("验证码过期，请重新获取");
				
			}
			break;
		}
	}

}
