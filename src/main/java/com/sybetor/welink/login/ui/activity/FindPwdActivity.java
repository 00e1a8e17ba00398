/*
 * Lets a user enter a phone number and ask the server for a password reset. Tapping next trims the
 * input into the phone field, and requestResetCode checks it with DialogUtils.isValidPhone. It
 * then sends the number as "tele" to "user/forget.do", and HttpRequest hands the reply to
 * httpRequestCallBack under action 0. On a successful reply it opens Update_Pwd_Activity with the
 * same phone and the "action" extra of the intent that started this screen. An invalid number only
 * shows a toast.
 */
package com.sybetor.welink.login.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.HttpRequestSend;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.domain.ReleaseMarker;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.ui.view.ClearEditText;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.JsonResponseUtils;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("rawtypes")
@DbColumn(index = R.layout.regist_activity)
public class FindPwdActivity extends BaseActivity implements HttpRequest.HttpCallback {

    private static final int DEFAULT_ACTION = 0;

    /**
     * Both context and intent are set in initData and read when the reply arrives in
     * httpRequestCallBack.
     */
    private Context context;
    private Intent intent;
    
    @DbColumn(index = R.id.back_btn)
    private ImageView backBtn;
     @DbColumn(index = R.id.title_center)
     private TextView titleView;

     @DbColumn(index = R.id.phone_number)
     ClearEditText phoneEdit;

    @DbColumn(index = R.id.next_btn)
    Button nextBtn;
    
    /**
     * Set on each next tap and read by both the request and the callback, so the number forwarded
     * is the one last submitted.
     */
    private String phone;

    @ReleaseMarker 
    private ResetPwdTask resetTask = null;

    @Override
    protected void initData() {

	super.initData();

	context = FindPwdActivity.this;

	setTitle(DEFAULT_ACTION);
	
	intent = this.getIntent();
	
	titleView.setText(getString(R.string.tianchong_shoujihao));
    }

    @Override
    protected void initListener() {

	super.initListener();

	backBtn.setOnClickListener(new ClickListener());
	nextBtn.setOnClickListener(new ClickListener());
	phoneEdit.addTextChangedListener(new FindPwdPhoneWatcher(this));
    }

    /**
     * 校验手机号并请求找回密码接口
     */
    private void requestResetCode(String phone) {
	resetTask = new ResetPwdTask();
	if (DialogUtils.isValidPhone(phone)) {
	    Map<String, String> params = new HashMap<String, String>();
	    // Reads the field rather than the argument; onClick sets both to the same trimmed text
	    // just before the call.
	    params.put("tele", this.phone);
	    HttpRequest.sendRequest("user/forget.do", params, FindPwdActivity.this, DEFAULT_ACTION);
	} else {
	    DialogUtils.showToast(context, "手机号错误，请重新输入！");
	}
    }

    @Override
    public void httpRequestCallBack(String json, int action) {

	switch (action) {
	case DEFAULT_ACTION:
	    // A reply that JsonResponseUtils does not count as success leaves the screen unchanged,
	    // with no message.
	    if (JsonResponseUtils.isSuccess(json)) {

		Intent intent1 = new Intent(context, Update_Pwd_Activity.class);
		intent1.putExtra("phone_number", phone);
		// Passes on the caller's mode, falling back to 0 when the extra is missing;
		// LoginActivity's find-password link sets 1, so 1 is passed on.
		intent1.putExtra("action", intent.getIntExtra("action", DEFAULT_ACTION));
		startActivity(intent1);
	    }
	    break;
	default:
	    break;
	}
    }

    private class ClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {

	    switch (v.getId()) {
	    case R.id.back_btn:
		finish();
		break;
	    case R.id.next_btn:
	    	phone = phoneEdit.getText().toString().trim();
		requestResetCode(phone);
		
		break;
	    default:
		break;
	    }
	}
    }

    /**
     * Posts the phone number on a background thread behind a progress dialog, which is dismissed
     * when the result arrives; the result text itself is not used.
     */
    private class ResetPwdTask extends AsyncTask {
	@Override
	protected void onPreExecute() {
	    DialogUtils.showProgressDialog(context, "修改密码", "修改密码中...");
	}

	@Override
	protected Object doInBackground(Object... params) {

	    // params[0] is the address to post to; the cast needs the argument array given to execute
	    // to be a String[].
	    return postRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {

	    hideProgress((String) result);
	}

	protected void hideProgress(String result) {

	    DialogUtils.dismissProgressDialog();
	}

	/**
	 * 以手机号为参数向指定地址发送post请求
	 */
	protected String postRequest(String... params) {

	    Map<String, String> post_params = new HashMap<String, String>();
	    // Reads the shared phone field from the background thread instead of taking it as an
	    // argument.
	    post_params.put("tele", phone);

	    String result = HttpRequestSend.RequestPost(post_params, params[0]);
	    Log.e("<<<<<<<<<<<<<", result);

	    return result;
	}
    }
}
