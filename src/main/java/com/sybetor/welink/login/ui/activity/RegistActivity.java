/*
 * First registration step: the user enters a phone number, and the next button checks connectivity
 * and validates the number before posting it to user/register.do under a progress dialog. The
 * reply arrives in httpRequestCallBack with the request code used. A blank body shows a
 * server-error toast. Response code 10005 returns the number to the caller with result 11, but
 * only when the intent's action extra is 0. Any other code opens Next_Activity with the number.
 * RegistPhoneWatcher, attached in initListener, reads phoneInput and drives nextButton.
 */
package com.sybetor.welink.login.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybetor.welink.R;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.engine.RegistEntity;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.domain.ReleaseMarker;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.ui.view.ClearEditText;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.network.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册的第一步界面，输入手机号 验证手机号 下一步
 */
@DbColumn(index = R.layout.regist_activity)
public class RegistActivity extends BaseActivity implements View.OnClickListener, HttpRequest.HttpCallback {

	@DbColumn(index = R.id.title_center)
	private TextView titleText;// 文字标题
	@DbColumn(index = R.id.back_btn)
	private ImageView backButton;// 返回按钮，点击关闭当前页

	@DbColumn(index = R.id.phone_number)
	ClearEditText phoneInput;// 手机号输入框
	@DbColumn(index = R.id.next_btn)
	Button nextButton;// 下一步

	private Context context;// 上下文
	private static final int REQUEST_CODE_REGIST = 0;// 注册请求标识
	public static final String EXTRA_PHONE = "phone";
	@ReleaseMarker
	private String phoneNumber;	
	private RegistEntity registEntity;// 用户的信息数据

	@Override
	protected void initData() {
		super.initData();
		context = this;
	}

	@Override
	protected void initListener() {
		// 返回按钮
		backButton.setOnClickListener(this);
		// 下一步按钮
		nextButton.setOnClickListener(this);
		// 注册的文本输入框的监听
		phoneInput.addTextChangedListener(new RegistPhoneWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮触发的事件
		case R.id.back_btn:
			finish();
			break;
		// 下一步按钮触发的事件
		case R.id.next_btn:
			// The trimmed value is stored in phoneNumber because the request parameter reads this
			// field, not the phone argument.
			phoneNumber = phoneInput.getText().toString().trim();
			checkAndRegister(phoneNumber);
			break;
		}
	}

	/**
	 * 先验证网络状态，再验证手机号，然后发起注册请求
	 */
	private void checkAndRegister(final String phone) {
		// When offline, a toast is shown and the method stops before validation or any progress
		// dialog.
		if (!NetworkUtils.isNetworkConnected(this)) {
			Toast.makeText(this, "请检查您的网络连接", Toast.LENGTH_SHORT).show();
			return;
		}
		if (DialogUtils.isValidPhone(phone)) {
			Map<String, String> parameter = new HashMap<String, String>();
			parameter.put("tele", phoneNumber);
			DialogUtils.showProgress(context, "注册", "正在验证...");
			HttpRequest.sendRequest("user/register.do", parameter, this,
					REQUEST_CODE_REGIST);
		} else {
			DialogUtils.showDialog(context, "手机号错误，请重新输入！");
		}

	}

	// 网络请求的回调
	@Override
	public void httpRequestCallBack(String result, int requestCode) {
		switch (requestCode) {
		case REQUEST_CODE_REGIST:
			DialogUtils.dismissProgress();
			LogUtils.logErrorWithTag("Regist", result + "  -");
			if (JsonResponseUtils.isBlank(result)) {
				Toast.makeText(getApplicationContext(), "服务器异常请稍后重试", Toast.LENGTH_SHORT).show();
				return;
			}
			if (JsonResponseUtils.checkResponseCode(result, "您已经注册过了").equals("10005")) {
				// 如果已经注册过
				if (getIntent().getIntExtra("action", 1) == 0) {
					// 从设置界面进入时，返回手机号
					Intent intent = new Intent();
					// EXTRA_PHONE carries the untrimmed field text back to the caller, together
					// with result code 11.
					intent.putExtra(EXTRA_PHONE, phoneInput.getText()
							.toString());
					setResult(11, intent);
					finish();
				}
			} else {
				// 未注册过，进入下一步
				Intent intent = new Intent(context, Next_Activity.class);
				intent.putExtra("phone_number", phoneNumber);
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

}
