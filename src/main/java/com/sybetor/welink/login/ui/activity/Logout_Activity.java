/*
 * Signs a returning user back in by asking only for the password of the account saved in
 * UserPrefs; if the session is already marked as logged in, it goes straight to MainActivity.
 * initData loads the saved account, nickname, avatar and chat password. The login button sends a
 * hashed password to user/login.do, and httpRequestCallBack handles the reply. On code 200 with
 * message "success" it saves the profile, sets the push alias, signs in to the chat service and
 * opens the main screen. LoginTask is a second, AsyncTask-based login path with the same request
 * fields and a shorter success handler.
 */
package com.sybetor.welink.login.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.sybetor.welink.net.AliasManager;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.domain.ReleaseMarker;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.activity.MainActivity;
import com.sybetor.welink.utils.DensityUtils;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.KeyboardUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The annotation carries this screen's layout id, and the view fields below carry their view ids.
 * initData and initListener then use those fields without looking the views up here.
 */
@DbColumn(index = R.layout.quit_login)
public class Logout_Activity extends BaseActivity implements HttpCallback {
	
	@DbColumn(index = R.id.change_account)
	private TextView changeAccountText;
	
	@DbColumn(index = R.id.regist_text)
	TextView registText;
	
	@DbColumn(index = R.id.find_pwd)
	TextView findPwdText;
	
	@DbColumn(index = R.id.login_btn)
	Button loginButton;

	@DbColumn(index = R.id.edit_pwd)
	private EditText pwdEdit;
	
	@DbColumn(index = R.id.user_head)
	private ImageView userHead;
	
	@DbColumn(index=R.id.user_name)
	private TextView userName;

	/**
	 * Both values are read from the saved session in initData. account is sent as "name" in the
	 * login request and is also the chat login name; easemobPassword is only used by loginEasemob.
	 */
	String easemobPassword;
	String account;

	Context context;

	@ReleaseMarker
	private LoginTask loginTask = null;


	/**
	 * Passed to HttpRequest.sendRequest and matched in httpRequestCallBack so the login reply can
	 * be told apart from other request codes.
	 */
	private static final int LOGIN_REQUEST = 0;

	public RegistEntity registEntity;
	private String password;
	private String deviceId;
	/**
	 * MD5 of the SHA-1 string of the typed password. It is recomputed on each login click, sent as
	 * "pass", and stored in the session on success.
	 */
	private String encryptedPassword;
	private UserPrefs session;
	private Boolean loggedIn;

	private DisplayImageOptions imageOptions;
	
	@Override
	protected void initData() {
		context = this;
		// The same default head image is used for an empty URI, while loading and on failure, so
		// the avatar never stays blank. RGB_565 stores two bytes per pixel, where ARGB_8888 uses
		// four.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.img_head_310)
				.showImageOnLoading(R.drawable.img_head_310)
				.showImageOnFail(R.drawable.img_head_310).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		session=UserPrefs.getInstance(context);
		loggedIn=session.isLogin();
		// There is no return after this branch, so the drawable setup at the end of the method
		// still runs even after the main screen has been started.
		if (loggedIn){//登陆了 跳转到主界面
			Intent intent = new Intent(context, MainActivity.class);
			startActivity(intent);
			ActivityStack.getInstance().finishAll();
			
		}else{
			deviceId=AliasManager.getDeviceId(context);
			String nickname=session.getNickname();
			String headpath=session.getHeadpath();
			easemobPassword = session.getHxPassword();
			account = session.getUserId();
			UserPrefs.getInstance().setLonInUid(account);
			// An empty nickname falls back to showing the user id.
			if(nickname.equals("")){
				userName.setText(session.getUserId());
			}else{
				userName.setText(nickname);
			}
			
			ImageLoader.getInstance().displayImage(headpath, userHead, imageOptions);
			
			
		}
		// setCompoundDrawables draws the drawable using its current bounds, so it must be given a
		// 15dp square here or it would not appear at its intended size.
		Drawable drawable=getResources().getDrawable(R.drawable.tv_drawable_change_user);
		drawable.setBounds(0, 0, DensityUtils.dpToPx(context, 15f),DensityUtils.dpToPx(context, 15f));
		changeAccountText.setCompoundDrawables(drawable, null, null,null);
	}

	@Override
	protected void initListener() {
		super.initListener();
		changeAccountText.setOnClickListener(new ButtonClickListener());
		registText.setOnClickListener(new ButtonClickListener());
		findPwdText.setOnClickListener(new ButtonClickListener());
		loginButton.setOnClickListener(new ButtonClickListener());
		registText.setOnTouchListener(new LogoutFirstTouchListener(this));
		findPwdText.setOnTouchListener(new LogoutSecondTouchListener(this));
		pwdEdit.addTextChangedListener(new LogoutPasswordWatcher(this));
		
	}

	private class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// A single listener type handles all four clickable views by switching on the view id.
			switch (v.getId()) {
			case R.id.find_pwd://忘记密码
				Intent findPwdIntent=new Intent(context,FindPwdActivity.class);
				findPwdIntent.putExtra("action", 2);
				startActivity(findPwdIntent);
				break;
				//换一个账户
			case R.id.change_account:
				Intent changeIntent=new Intent(context,LoginActivity.class);
				startActivity(changeIntent);
				break;
				//跳转到 注册界面
			case R.id.regist_text:
				
				Intent registIntent=new Intent(context,RegistActivity.class);
				startActivity(registIntent);
				
				break;
			case R.id.login_btn://登录
				KeyboardUtils.hideKeyboard(pwdEdit);	
				// The trimmed password is hashed with SHA-1, and the resulting string is then
				// hashed with MD5. An empty field is not rejected; it is hashed and sent like any
				// other input.
				password = pwdEdit.getText().toString().trim();
				String sha1Password = DeviceInfo.sha1(password);
				String md5Password = DeviceInfo.md5(sha1Password);
				encryptedPassword = md5Password;
				
				// For example, release "4.4" with SDK "19" gives "Android4.4;SDK:19".
				String versionName = "Android" + Build.VERSION.RELEASE + ";SDK:"
						+ Build.VERSION.SDK;
				Map<String, String> params = new HashMap<String, String>();
				params.put("name", account);
				params.put("pass", encryptedPassword);
				params.put("terminaltype", versionName);
				params.put("devid", deviceId);
				// The request completes later through httpRequestCallBack. The progress dialog
				// opened after it is dismissed there when the LOGIN_REQUEST reply arrives.
				HttpRequest.sendRequest("user/login.do", params, Logout_Activity.this, LOGIN_REQUEST);
				DialogUtils.showProgress(context, "登录", "登录中...");
				break;
			default:
				break;
			}
		}
	}
	
	
	/**
	 * 登录环信
	 */
	public void loginEasemob() {
		// Uses the chat password loaded from the session in initData. On success it is called
		// before the session is updated with the server's easemob value.
		EMChatManager.getInstance().login(
				account,
				easemobPassword, new LogoutEmCallback2(this));
	}
	
	@Override
	public void httpRequestCallBack(String result, int queryTradeFlow) {
		switch (queryTradeFlow) {
		case LOGIN_REQUEST:
			DialogUtils.dismissProgress();
			// A null result only dismisses the dialog and shows no message.
			if (result != null) {
				registEntity = DeviceInfo.parseRegistEntity(result,
						getApplicationContext());
				if (registEntity==null) {
					DialogUtils.showMessage(context, "服务器异常请稍后重试");
				}else if(registEntity.getCode().equals("200")){
					// A code of 200 with any message other than "success" does nothing visible.
					if(registEntity.getMessage().equals("success")){
						String uid = registEntity.getResponse().getUid();
						String nick = registEntity.getResponse().getNick();
						String easemob = registEntity.getResponse().getEasemob();
						String tele = registEntity.getResponse().getTele();
						String headpath = registEntity.getResponse().getHeadpath();
						String coverpath = registEntity.getResponse().getCoverpath();
						String interest = registEntity.getResponse().getInterest();
						String professional = registEntity.getResponse().getProfessional();
						String totalscore = registEntity.getResponse().getTotalscore();
						String accountno = registEntity.getResponse().getAccountno();
						String realname = registEntity.getResponse().getRealname();
						// Exchange account, total score and real name go to UserDataManager; the
						// other profile fields are written to UserPrefs below.
						UserDataManager.getInstance().setExchangeAccount(accountno);
						UserDataManager.getInstance().setIntegral(totalscore);
						UserDataManager.getInstance().setRealName(realname);
						AliasManager.setUserId( registEntity.getResponse().getUid());
						JPushInterface.setAliasAndTags(context,  registEntity.getResponse().getUid(),null,AliasManager.aliasCallback);
						
						//登陆环信
						loginEasemob();
						//登陆成功
						WerlinkApplication.getInstance().showError("登陆成功");
						WerlinkApplication.isLoggedIn=true;
		
						// setLogin is written after the profile fields, so the next initData that
						// sees isLogin true forwards straight to the main screen.
						loggedIn = true;
						session.setUserId(uid);//用户ID
						session.setNickname(nick);//昵称
						session.setPassword(encryptedPassword);//密码
						session.setHxPassword(easemob);//环信密码
						session.setPhoneNumber(tele);//手机号
						session.setHeadpath(headpath);//头像地址
						session.setCoverpath(coverpath);//封面地址
						session.setInterestlabel(interest);//兴趣标签
						session.setCareerlabel(professional);//职业标签
						session.setLogin(loggedIn);
						Intent intent = new Intent(context, MainActivity.class);//跳转到主界面
						startActivity(intent);
						// The main activity is started first, and only then are the tracked
						// activities finished.
						ActivityStack.getInstance().finishAll();
					}
				}else if(registEntity.getCode().equals("10006")){
					DialogUtils.showMessage(context, "账号或密码错误，请重新输入！");
				}else if(registEntity.getCode().equals("10005")){
					DialogUtils.showMessage(context, "用户名不存在");
				}else
					break;
			}
		// LOGIN_REQUEST falls through to here, which only breaks.
		default:
			break;
		}
	}
	/**
	 * Runs the login POST through HttpRequestSend.RequestPost on a background thread, with
	 * params[0] as the request path. On success it sets only the push alias and the login flag,
	 * not the profile fields, and it finishes only this activity rather than the whole stack.
	 */
	private class LoginTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			return requestLogin(params);
		}

		@Override
		protected void onPostExecute(String result) {
			showLoginResult(result);
		}

		/**
		 * Same code checks as httpRequestCallBack; a null result only dismisses the progress
		 * dialog.
		 */
		protected void showLoginResult(String result) {
			DialogUtils.dismissProgress();
			if (result != null) {
				registEntity = DeviceInfo.parseRegistEntity(result,
						getApplicationContext());
				if (registEntity==null) {
					DialogUtils.showMessage(context, "服务器异常请稍后重试");
				}else if(registEntity.getCode().equals("200")){
					if(registEntity.getMessage().equals("success")){
						//设置推送别名 
						AliasManager.setUserId( registEntity.getResponse().getUid());
						JPushInterface.setAliasAndTags(context,  registEntity.getResponse().getUid(),null,AliasManager.aliasCallback);
						//登陆环信
						loginEasemob();
						//登陆成功
						WerlinkApplication.getInstance().showError("登陆成功");
						loggedIn = true;
						session.setLogin(loggedIn);
						
						Intent intent = new Intent(context, MainActivity.class);//跳转到主界面
						startActivity(intent);
						finish();
					}
				}else if(registEntity.getCode().equals("10006")){
					DialogUtils.showMessage(context, "账号或密码错误，请重新输入！");
				}else if(registEntity.getCode().equals("10005")){
					DialogUtils.showMessage(context, "用户名不存在");
				}
				super.onPostExecute(result);
			}
		}

		/**
		 * The caller must pass at least one argument, because params[0] is read as the path.
		 * encryptedPassword and deviceId must already be set by initData and a login click, since
		 * the map takes them as they are.
		 */
		protected String requestLogin(String... params) {
			String versionName = "Android" + Build.VERSION.RELEASE + ";SDK:"
					+ Build.VERSION.SDK;
			String requestPath = params[0];
			Map<String, String> parmas = new HashMap<String, String>();
			parmas.put("name", account);
			parmas.put("pass", encryptedPassword);
			parmas.put("terminaltype", versionName);
			parmas.put("devid", deviceId);
			return HttpRequestSend.RequestPost(parmas, requestPath);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground starts; the dialog is closed in
			// showLoginResult.
			DialogUtils.showProgress(context, "登录", "登录中...");
			super.onPreExecute();
		}
	}

}
