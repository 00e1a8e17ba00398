/*
 * Second registration step for a phone number passed in the intent: it collects a verification
 * code, a password typed twice and a nickname, checks them, and posts them with the password
 * hashed. Both server calls go through HttpRequest.sendRequest with this activity as the callback,
 * and httpRequestCallBack tells them apart by the REQUEST_ constant. A successful registration
 * fills UserPrefs and UserDataManager, starts the chat login, opens SelectTagActivity and finishes
 * every stacked activity. An AuthCodeTimer keeps the resend button disabled while it counts down.
 */
package com.sybetor.welink.login.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.sybetor.welink.ActivityStack;
import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.http.HttpRequest.HttpCallback;
import com.sybetor.welink.login.domain.DeviceInfo;
import com.sybetor.welink.login.domain.HttpRequestSend;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.login.engine.RegistEntity;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.ui.activity.SelectTagActivity;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

@DbColumn(index = R.layout.next_activity)
public class Next_Activity extends BaseActivity implements HttpCallback{

	Context context;
	
	@DbColumn(index = R.id.back_btn)
	private ImageView backButton;
	
	@DbColumn(index = R.id.title_center)
	private TextView titleText;
	
	@DbColumn(index = R.id.text)
	private TextView tipText;
	
	@DbColumn(index = R.id.get_auth_code)
	private Button authCodeButton;
	
	@DbColumn(index = R.id.auth_code)
	EditText authCodeEdit;
	
	@DbColumn(index = R.id.edit_pwd)
	EditText pwdEdit;
	
	@DbColumn(index = R.id.again_pwd)
	EditText confirmPwdEdit;
	
	@DbColumn(index = R.id.edit_nick)
	EditText nickEdit;
	
	@DbColumn(index = R.id.regist_btn)	
	private Button registButton;
	
	@DbColumn(index = R.id.user_agreement)
	private TextView agreementText;
	
	
	@DbColumn(index = R.id.code_clear)
	TextView codeClearText;
	
	@DbColumn(index = R.id.new_pwd_clear)
	TextView pwdClearText;
	
	@DbColumn(index = R.id.queren_pwd_clear)
	TextView confirmPwdClearText;
	
	@DbColumn(index = R.id.nick_clear)
	TextView nickClearText;
	
	
	/**
	 * Sent with each request and switched on in httpRequestCallBack to pick the handling for the
	 * response.
	 */
	private static final int REQUEST_AUTH_CODE=0;
	private static final int REQUEST_REGISTER=1;
	
	private UserPrefs userSession;
	
	private String phoneNumber;
	private String authCode;
	private String password;
	/**
	 * Trimmed password hashed with SHA-1 and then MD5; it is sent as "pass" and saved to UserPrefs
	 * after success.
	 */
	private String encryptedPassword;
	private String nick;
	
	/**
	 * Becomes true only on a successful registration, just before it is written to UserPrefs.
	 */
	private boolean loggedIn;
	
	private AuthCodeTimer authCodeTimer=null;

	private RegistEntity result;
	@Override
	protected void initData() {
		context=this;
		
		titleText.setText(getString(R.string.fill_regist_message));
		tipText.setText(getString(R.string.tianxie));
		// Kept in a field because httpRequestCallBack writes the new account into it.
		userSession=UserPrefs.getInstance(context);
		//获取手机号码
		phoneNumber=getIntent().getStringExtra("phone_number");
		//启动定时器 1分钟
		
		
		authCodeTimer=new AuthCodeTimer(60000, 1000);
		// The countdown starts as the screen opens, so onTick keeps the resend button disabled for
		// up to 60 seconds before any tap.
		authCodeTimer.start();
		// The register button starts disabled; only a later setButtonState(true) enables it.
		setButtonState(false);
	}
	/**
	 * Enabled state, text color and background change together, so the button looks clickable
	 * exactly when it is.
	 */
	public void setButtonState(boolean b){
		
		if (b) {
			registButton.setEnabled(true);
			registButton.setTextColor(Color.parseColor("#ffffff"));
			registButton.setBackgroundResource(R.drawable.login_btn_background);
		}else{
			registButton.setEnabled(false);
			registButton.setTextColor(Color.parseColor("#cdedf4"));
			registButton.setBackgroundResource(R.drawable.btn_blue_not);
		}
	}

	/**
	 * The clear control is shown only for non-empty text; b must not be null, since its length is
	 * read.
	 */
	void setClearVisibility(String b, TextView clear){
		if (b.length()>0) {
			clear.setVisibility(View.VISIBLE);
		} else {
			clear.setVisibility(View.GONE);
		}
	}

	

	@Override
	protected void initListener() {
		// Each of the four inputs gets a clear listener, a focus listener and a text watcher, all
		// given this activity; the four buttons share one ButtonClickListener that dispatches on
		// view id.
		codeClearText.setOnClickListener(new NextFirstClearListener(this));
		authCodeEdit.setOnFocusChangeListener(new NextThirdFocusListener(this));
		authCodeEdit.addTextChangedListener(new NextFourthInputWatcher(this));
		nickClearText.setOnClickListener(new NextThirdClearListener(this));
		nickEdit.setOnFocusChangeListener(new NextFourthFocusListener(this));
		nickEdit.addTextChangedListener(new NextFifthInputWatcher(this));
		pwdClearText.setOnClickListener(new NextFourthClearListener(this));
		pwdEdit.setOnFocusChangeListener(new NextFifthFocusListener(this));
		pwdEdit.addTextChangedListener(new NextActivityInputWatcher(this));
		confirmPwdClearText.setOnClickListener(new NextSecondClearListener(this));
		confirmPwdEdit.setOnFocusChangeListener(new NextSecondFocusListener(this));
		confirmPwdEdit.addTextChangedListener(new NextSecondInputWatcher(this));
		backButton.setOnClickListener(new ButtonClickListener());
		registButton.setOnClickListener(new ButtonClickListener());
		agreementText.setOnClickListener(new ButtonClickListener());
		authCodeButton.setOnClickListener(new ButtonClickListener());
	}
	
	/**
	 * True when confirmation, password and code are all non-empty before trimming, so spaces alone
	 * count as filled; the nickname is not checked.
	 */
	final boolean isInputFilled(){
		return confirmPwdEdit.getText().toString().length()>0&&pwdEdit.getText().toString().length()>0&&authCodeEdit.getText().toString().length()>0;
	};
	private class ButtonClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The agreement text has no case here and falls to default, doing nothing.
			switch (v.getId()) {
			//返回到还没登陆之前的界面
			case R.id.back_btn:
				finish();
				break;
			case R.id.get_auth_code://请求验证码
				// Restarting the countdown first disables the resend button while the new code
				// request is sent.
				authCodeTimer.start();
				requestAuthCode();
				break;
				//注册
			case R.id.regist_btn:
					authCode=authCodeEdit.getText().toString().trim();//验证码
					password=pwdEdit.getText().toString().trim();//密码
					String confirmPwd=confirmPwdEdit.getText().toString().trim();
					nick=nickEdit.getText().toString().trim();
					// Hashing runs before validation, on the trimmed password, so leading and
					// trailing spaces never reach the hash.
					String sha1Password = DeviceInfo.sha1(password);
					String md5Password = DeviceInfo.md5(sha1Password);
					encryptedPassword=md5Password;
					//验证码不为空
					if(TextUtils.isEmpty(authCode)){
						DialogUtils.showMessage(context, getString(R.string.authcode_isempty));
						return;
					}
					//密码格式正确
					if(password.length()<6||password.length()>20){
						DialogUtils.showMessage(context, getString(R.string.pwdlength_error));
						return;
					}	
					//两次密码输入正确 	
					if(!password.equals(confirmPwd)){//两个密码相等
						DialogUtils.showMessage(context, getString(R.string.again_password));
						return;
					}
					submitRegist();
					break;

			default:
				break;
			}
		}
		
	}
	/**
	 * 提交注册
	 */
	private void submitRegist() {
		// Without a network nothing is sent and no progress dialog appears.
		if (DialogUtils.isNetworkAvailable(context)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("tele", phoneNumber);
			params.put("code", authCode);
			params.put("pass", encryptedPassword);
			params.put("nick", nick);
			DialogUtils.showProgress(context, "注册", "请稍后...");
			// The reply comes back to httpRequestCallBack tagged REQUEST_REGISTER, which dismisses
			// the progress dialog.
			HttpRequest.sendRequest("user/confirm.do", params, this, REQUEST_REGISTER);
		}
	}
	/**
	 * 请求验证码
	 */
	private void requestAuthCode(){
		if (DialogUtils.isNetworkAvailable(context)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("tele", phoneNumber);
			// No progress dialog is shown for this request; its reply only produces a toast on
			// failure.
			HttpRequest.sendRequest("user/register.do", params, this, REQUEST_AUTH_CODE);
		}
	}
	/**
	 * 验证码定时器（倒计时）
	 *
	 */
	private class AuthCodeTimer extends CountDownTimer{
		public AuthCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		//倒计时结束
		@Override	
		public void onFinish() {
			authCodeButton.setText(getString(R.string.get_authcode));
			authCodeButton.setTextColor(Color.parseColor("#ffffff"));
			authCodeButton.setEnabled(true);
			authCodeButton.setBackgroundResource(R.drawable.test_code_background);
		}
		//倒计时
		@Override
		public void onTick(long millisUntilFinished) {
			authCodeButton.setEnabled(false);
			// Whole seconds left by integer division, so 42500 ms remaining reads "重新获取42s".
			authCodeButton.setText("重新获取"+millisUntilFinished/1000+"s");
			authCodeButton.setTextColor(Color.parseColor("#cdedf4"));
			authCodeButton.setBackgroundResource(R.drawable.btn_testcode_not);
		}

	}
	/**
	 * 请求验证码
	 *
	 */
	private class RegistTask extends AsyncTask<String, String, String>{
		@Override
		protected String doInBackground(String... params) {
			return requestRegistCode(params);
		}
		protected String requestRegistCode(String... params){
			Map<String, String> parmas = new HashMap<String, String>();
			parmas.put("tele", phoneNumber);
			return HttpRequestSend.RequestPost(
					parmas, params[0]);
		}
	}
	/**
	 * The user id is the chat account name and the easemob value from the response is its
	 * password; both also go to NextEmCallback.
	 */
	public void loginEasemob(String easemobName,String easemobPassword) {
		if (DialogUtils.isNetworkAvailable(context)) {
			EMChatManager.getInstance().login(
					easemobName,
					easemobPassword, new NextEmCallback(this,easemobName,easemobPassword));
		}
	}
	
	
	@Override
	public void httpRequestCallBack(String response, int queryTradeFlow) {
		// Dismissed for both request types; the code request never showed one.
		DialogUtils.dismissProgress();
		switch (queryTradeFlow) {
		case REQUEST_AUTH_CODE:
			if(!JsonResponseUtils.isSuccess(response)){
				ToastUtils.showToast("获取验证码失败!");
			}
			break;
		case REQUEST_REGISTER:
			// A null register response is ignored with no message; a parse failure shows a
			// server-error dialog.
			if (response != null) {
				result = DeviceInfo.parseRegistEntity(response,getApplicationContext());
				if (result==null) {
					DialogUtils.showMessage(context, "服务器异常请稍后重试");
				}else if(result.getCode().equals("200")){
					// A 200 code whose message is not "success" changes nothing.
					if(result.getMessage().equals("success")){
						String uid = result.getResponse().getUid();
						String nick = result.getResponse().getNick();
						String easemob = result.getResponse().getEasemob();
						String tele = result.getResponse().getTele();
						String headpath = result.getResponse().getHeadpath();
						String coverpath = result.getResponse().getCoverpath();
						UserDataManager.getInstance().account = uid;
						UserDataManager.getInstance().nickName = nick;
						userSession.setUserId(uid);//设置用户ID
						userSession.setNickname(nick);//设置昵称
						userSession.setPassword(encryptedPassword);//密码
						userSession.setHxPassword(easemob);//环信密码
						userSession.setPhoneNumber(tele);//手机号
						userSession.setHeadpath(headpath);//设置头像
						userSession.setCoverpath(coverpath);//设置封面
						//保存到UserPref
						userSession.setExchangeAccount("");//兑换帐号
						userSession.setExchangeName("");//兑换姓名
						userSession.setIntegral("");// 积分
						loginEasemob(uid, easemob);
						// The flag is set and saved right after the chat login is started, without
						// waiting for its callback.
						loggedIn = true;
						
						userSession.setLogin(loggedIn);
						Toast toast =Toast.makeText(this, "注册成功！欢迎成为哈哈一族!\n你的哈哈号是："+uid , Toast.LENGTH_SHORT);
						LinearLayout ll =(LinearLayout) toast.getView();
						if (ll != null) {// a text toast has no view of its own from Android 11 on
							TextView tv=(TextView)ll.getChildAt(0);
							tv.setGravity(Gravity.CENTER_HORIZONTAL);
						}
						toast.show();
						Intent intent = new Intent(context, SelectTagActivity.class);//跳转到设置标签兴趣
						intent.putExtra("isNext", true);
						startActivity(intent);
						//关闭以前的activity
						ActivityStack.getInstance().finishAll();
					}
				}else if(result.getCode().equals("10003")){
					// Codes 10003 and 10004 get fixed messages; any other code shows the server's
					// own message.
					WerlinkApplication.instance.showError("验证码输入错误，请重新输入");
				}else if(result.getCode().equals("10004")){
					WerlinkApplication.instance.showError("验证码过期，请重新获取");
				}else{
					WerlinkApplication.getInstance().showError(result.getMessage());
				}
			}
			break;
		}
	}

}
