/*
 * Screen for changing the bound phone number. The layout and views are bound through DbColumn
 * annotations; initData registers the screen in MainActivity.activityList, reads the current
 * number from the intent and installs the listeners. Tapping next checks the entry, then posts the
 * user id and the new number to user/changephone.do; a 200 reply moves on to SmsActivity with the
 * new number.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.activity.MainActivity;
import com.sybetor.welink.setting.ui.view.ClearEditText;
import com.sybetor.welink.utils.DialogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@DbColumn(index = R.layout.register_verifi_code)
public class VerifyPhoneNumActivity extends BaseActivity implements HttpRequest.HttpCallback {

    @DbColumn(index = R.id.iv_register_phone_return)
    private ImageView returnButton;
    @DbColumn(index = R.id.register_verifi_code_next)
    Button nextButton;
    @DbColumn(index = R.id.register_verifi_code_et_phoneNum)
    private ClearEditText phoneEditText;
    @DbColumn(index = R.id.register_confirm_tv_welcome)
    private TextView welcomeText;
    private String originalPhone;
    private UserPrefs loginUser;
    private VerifyPhoneNumClickListener clickListener;
    /**
     * Request code sent with the change request; httpRequestCallBack only acts on code 0.
     */
    private final int defaultValue = 0;

    @Override
    protected void initData() {
        super.initData();
        MainActivity.activityList.add(this);
        clickListener = new VerifyPhoneNumClickListener();
        loginUser = UserPrefs.getInstance();
        loadIntentData();
    }

    private void loadIntentData() {
        Bundle bundle = getIntent().getExtras();
        // Expects the starting intent to carry extras with the current number under "number"; the
        // comparison in onClick relies on it.
        originalPhone = bundle.getString("number");
        phoneEditText.addTextChangedListener(new PhoneNumWatcher(this));
    }

    @Override
    protected void initListener() {
        super.initListener();
        returnButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
    }

    private class VerifyPhoneNumClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch(v.getId()){
            case R.id.iv_register_phone_return:
                VerifyPhoneNumActivity.this.finish();
                break;
            case R.id.register_verifi_code_next:
                boolean validate = false;
                validate = isValidPhone(phoneEditText.getText().toString());
                // Matching the old number is checked before validity, so re-entering the current
                // number only shows a toast and sends nothing.
                if(originalPhone.equals(phoneEditText.getText().toString())){
                	Toast.makeText(getApplicationContext(), "手机号与原绑定手机号相同，请重新输入", Toast.LENGTH_SHORT).show();
                } else if(validate){
        			DialogUtils.showProgressDialog(VerifyPhoneNumActivity.this, "手机号", "正在上传…");
        			Map<String, String> parameter = new HashMap<String, String>();
        			parameter.put("uid", loginUser.getUserId());
        			parameter.put("tele", phoneEditText.getText().toString());
        			HttpRequest.sendRequest("user/changephone.do", parameter, VerifyPhoneNumActivity.this, defaultValue);
        		}
                else{
                    Toast.makeText(getApplicationContext(), "手机号错误，请重新输入", Toast.LENGTH_SHORT).show();
                    phoneEditText.setText("");
                }
                break;
            default:
                break;
            }
        }

    }
    public boolean isValidPhone(String mobiles) {
        // Accepts exactly 11 digits: 1, then one of 3, 4, 5, 7 or 8, then nine more, and matches()
        // needs the whole string to fit; e.g. "13812345678" passes, "12812345678" fails on its
        // second digit and "1381234567" is one digit short.
        Pattern p = Pattern.compile("[1][34578]\\d{9}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

	@Override
	public void httpRequestCallBack(String result, int requestCode) {
		switch (requestCode) {
		case 0:
			// The dialog is closed for every reply, including a null or empty one, which otherwise
			// does nothing.
			DialogUtils.dismissProgressDialog();
			if(result!=null && !result.equals("")){
				try {
					JSONObject resultJson = JSON.parseObject(result);
					// Any code other than "200" shows a number-already-registered error; a reply
					// without a code, or malformed JSON, is caught and only printed.
					if (resultJson.get("code").toString().equals("200")) {
						Intent intent = new Intent(getApplicationContext(), SmsActivity.class);
						intent.putExtra("tel", phoneEditText.getText().toString());
						startActivity(intent);
					}else {
						String message = resultJson.get("message").toString();
						WerlinkApplication.getInstance().showError("手机号已注册");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
	}

}
