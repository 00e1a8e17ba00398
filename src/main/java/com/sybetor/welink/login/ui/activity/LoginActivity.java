/*
 * Signs a user in with account and password and, on success, sets up the session and opens the
 * main screen. The login button hashes the password and starts logging out any earlier user. It
 * then sends name, hashed pass, terminal description and device id to "user/login.do", and
 * HttpRequest returns the reply to httpRequestCallBack under action 0. A reply with code "200" and
 * message "success" stores profile values in UserDataManager and UserPrefs and logs in to the chat
 * server. It also sets the JPush alias, starts MainActivity and calls finishAll on the activity
 * stack. The register and find-password links open their screens, and a registration result fills
 * in the returned phone.
 */
package com.sybetor.welink.login.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChatManager;
import com.sybetor.welink.ActivityStack;
import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.DeviceInfo;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.login.engine.RegistEntity;
import com.sybetor.welink.net.AliasManager;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.domain.ReleaseMarker;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.activity.MainActivity;
import com.sybetor.welink.setting.ui.view.ClearEditText;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.KeyboardUtils;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("rawtypes")
@DbColumn(index = R.layout.login_activity)
public class LoginActivity extends BaseActivity implements HttpRequest.HttpCallback {

    /**
     * Used both as the request code when RegistActivity is started and as the result code
     * onActivityResult checks.
     */
    public static final int RESULT_REGIST = 11;

    private static final int DEFAULT_ACTION = 0;

    Context context;

    @DbColumn(index = R.id.login)
    private Button loginBtn;

    @DbColumn(index = R.id.regist)
    private TextView registBtn;

    @DbColumn(index = R.id.find_pwd)
    private TextView findPwdBtn;

    /**
     * These view fields carry DbColumn view ids and are never assigned in this class; initListener
     * and the click handler use them directly.
     */
    @DbColumn(index = R.id.edit_account)
    ClearEditText accountEdit;

    @DbColumn(index = R.id.edit_pwd)
    EditText pwdEdit;

    /**
     * The hashed password; it is what the login request sends and what is saved to UserPrefs after
     * a successful login.
     */
    private String encryptedPwd;

    private String account;

    private String rawPwd;

    private RegistEntity loginEntity;

    private UserPrefs loginPrefs;

    private boolean loggedIn = false;

    @ReleaseMarker
    private String deviceId;

    @Override
    protected void initData() {

	super.initData();
	setTitle(DEFAULT_ACTION);

	context = LoginActivity.this;

	loginPrefs = UserPrefs.getInstance(context);// 初始化登录信息保存文件
	// Sent as "devid" with every login request.
	deviceId = DeviceInfo.getDeviceUniqueId(this);
    }

    @Override
    protected void initListener() {

	super.initListener();
	LoginClickListener clickListener = new LoginClickListener();
	loginBtn.setOnClickListener(clickListener);
	registBtn.setOnClickListener(clickListener);
	findPwdBtn.setOnClickListener(clickListener);

	accountEdit.addTextChangedListener(new LoginPhoneWatcher(this));
	pwdEdit.addTextChangedListener(new LoginPasswordWatcher(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Only the registration result code is handled: the returned phone goes into the account box
	// and the button is enabled, while the password box is left as it was.
	if (resultCode == RESULT_REGIST) {
	    String phone = data.getStringExtra("phone");
	    accountEdit.setText(phone);

	    setLoginButtonEnabled(true);
	}
    }

    /**
     * 登录环信聊天服务器
     */
    public void loginEasemob(final String nick, final String pwd) {
	// 提交账号和密码到环信服务器登录
	final long start = System.currentTimeMillis();
	// The caller passes the uid as nick and the easemob value from the login reply as pwd, and
	// LoginEmCallback receives both along with this activity.
	EMChatManager.getInstance().login(nick, pwd, new LoginEmCallback(LoginActivity.this, nick, pwd));
    }

    /**
     * 设置 登录按钮的显示状态
     */
    public void setLoginButtonEnabled(boolean enable) {
	if (enable) {
	    loginBtn.setEnabled(true);
	    loginBtn.setTextColor(Color.parseColor("#ffffff"));
	    loginBtn.setBackgroundResource(R.drawable.login_btn_background);
	} else {
	    loginBtn.setEnabled(false);
	    loginBtn.setTextColor(Color.parseColor("#cdedf4"));
	    loginBtn.setBackgroundResource(R.drawable.btn_blue_not);
	}
    }

    @Override
    public void httpRequestCallBack(String json, int action) {
	switch (action) {
	case DEFAULT_ACTION:

	    // The progress dialog shown before the request closes first, so it goes away on every
	    // outcome, including a null reply.
	    DialogUtils.dismissProgressDialog();

	    if (json != null) {
		// 解析服务器返回的json数据
		loginEntity = DeviceInfo.parseRegistEntity(json,
		    getApplicationContext());

		// A null entity means the reply could not be parsed into a RegistEntity, and the user sees
		// a server-error toast.
		if (loginEntity == null) {
		    DialogUtils.showToast(context, "服务器异常，请稍后重试");
		    return;
		}

		String code = loginEntity.getCode();
		if (code.equals("200")) {
		    String message = loginEntity.getMessage();
		    // A "200" code with any other message falls through without feedback.
		    if (message.equals("success")) {

			String uid = loginEntity.getResponse().getUid();
			String nick = loginEntity.getResponse().getNick();
			String easemob = loginEntity.getResponse().getEasemob();
			String tele = loginEntity.getResponse().getTele();
			String headpath = loginEntity.getResponse().getHeadpath();
			String coverpath = loginEntity.getResponse().getCoverpath();
			String interest = loginEntity.getResponse().getInterest();
			String professional = loginEntity.getResponse()
			    .getProfessional();
			String intergral = loginEntity.getResponse().getTotalscore();
			String bankaccount = loginEntity.getResponse().getAccountno();
			String realname = loginEntity.getResponse().getRealname();
			// These three values go only to UserDataManager; uid and easemob go to both
			// UserDataManager and UserPrefs.
			UserDataManager.getInstance().setExchangeAccount(bankaccount);
			UserDataManager.getInstance().setIntegral(intergral);
			UserDataManager.getInstance().setRealName(realname);
			UserDataManager.getInstance().easemobPassword = easemob;
			UserDataManager.getInstance().account = uid;

			// 通知环信服务器链接登陆
			loginEasemob(uid, easemob);

			// 设置JPush别名
			AliasManager.setUserId(uid);
			JPushInterface.setAliasAndTags(context, uid, null,
			    AliasManager.aliasCallback);

			// The stored password is the hashed encryptedPwd, not rawPwd.
			loginPrefs.setUserId(uid);
			loginPrefs.setNickname(nick);
			loginPrefs.setPassword(encryptedPwd);
			loginPrefs.setHxPassword(easemob);
			loginPrefs.setPhoneNumber(tele);
			loginPrefs.setHeadpath(headpath);
			loginPrefs.setCoverpath(coverpath);
			loginPrefs.setInterestlabel(interest);
			loginPrefs.setCareerlabel(professional);

			loggedIn = true;
			loginPrefs.setLogin(loggedIn);

			DialogUtils.showToast(context, "登陆成功");
			Intent intent = new Intent(context, MainActivity.class);
			startActivity(intent);
			// The global flag is set after MainActivity is started and before finishAll runs on
			// the activity stack.
			WerlinkApplication.isLoggedIn = true;

			// 关闭之前的Activity
			ActivityStack.getInstance().finishAll();

		    }
		} else if (code.equals("10005")) {
		    // Going by the toasts, "10005" is an unknown account and "10006" a wrong account or
		    // password; any other code is silently ignored.
		    DialogUtils.showToast(context, "用户名不存在");
		} else if (code.equals("10006")) {
		    DialogUtils.showToast(context, "账号或密码错误，请重新输入！");
		}
	    }
	    break;

	default:
	    break;
	}
    }

    class LoginClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
	    case R.id.login:
		KeyboardUtils.hideKeyboard(pwdEdit);
		// 从输入框获取帐号和密码
		account = accountEdit.getText().toString().trim();
		// Both values are trimmed, so a password of only spaces counts as empty.
		rawPwd = pwdEdit.getText().toString().trim();

		// The password goes through DeviceInfo.sha1 and then DeviceInfo.md5 before the empty
		// check, and only this result is sent and stored.
		String sha1Pwd = DeviceInfo.sha1(rawPwd);
		encryptedPwd = DeviceInfo.md5(sha1Pwd);

		// Logout of the earlier user starts with a LogoutEmCallback, and the login request below
		// is sent right after without waiting on it; an empty field sends nothing.
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(rawPwd)) {
		    // 登录之前，先退出之前登录的用户
		    WerlinkApplication.getInstance().logout(
			new LogoutEmCallback(this));
		} else {
		    DialogUtils.showToast(context, "用户名或密码不能为空");
		    return;
		}

		// Joins OS release and SDK level, e.g. release "X" with SDK "Y" gives "AndroidX;SDK:Y".
		String terminaltype = "Android" + Build.VERSION.RELEASE + ";" + "SDK:"
		    + Build.VERSION.SDK;

		Map<String, String> params = new HashMap<String, String>();
		params.put("name", account);
		params.put("pass", encryptedPwd);
		params.put("terminaltype", terminaltype);
		params.put("devid", deviceId);

		DialogUtils.showProgressDialog(context, "登录", "登录中...");
		HttpRequest.sendRequest("user/login.do", params, LoginActivity.this, DEFAULT_ACTION);
		break;

	    case R.id.regist:
		Intent intent = new Intent(context, RegistActivity.class);
		// RegistActivity gets action 0 and is started for a result, so its phone can come back
		// through onActivityResult.
		intent.putExtra("action", DEFAULT_ACTION);
		startActivityForResult(intent, RESULT_REGIST);
		break;

	    case R.id.find_pwd:
		Intent findPwdItent = new Intent(context, FindPwdActivity.class);
		// FindPwdActivity passes this 1 on to Update_Pwd_Activity, unlike the 0 given to
		// RegistActivity.
		findPwdItent.putExtra("action", 1); 
		startActivity(findPwdItent);
		break;

	    default:
		break;
	    }

	}
    }

}
