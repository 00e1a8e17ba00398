/*
 * Collects a payment account's real name and account number. With type "set" it only saves them;
 * with type "exchange" it also sends type=1 and marks resultOk. Both types post to
 * common/saveoreditaccount.do with REQUEST_SET or REQUEST_EXCHANGE as the request code. On code
 * "200" the callback stores account and name in UserDataManager, then finishes. An exchange either
 * opens MainActivity when launched from RedpackageActivity or sets RESULT_OK. The commit button's
 * enabled state starts from the prefilled text, and text watchers are attached to both fields.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.ui.activity.RedpackageActivity;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.activity.MainActivity;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.JsonResponseUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Name and account fields are looked up in bindViews rather than annotated like the other views.
 */
@DbColumn(index = R.layout.activity_exchangaccount)
public class ExchangeAccountActivity extends BaseActivity implements HttpRequest.HttpCallback {
    //type参数
    public static final String EXTRA_TYPE = "type";
    //姓名参数
    public static final String EXTRA_NAME = "name";
    //账号参数
    public static final String EXTRA_ACCOUNT = "account";
    //启动来源参数
    public static final String EXTRA_FROM = "from";
    //填写账号
    public static final String TYPE_SET = "set";
    //兑换红包
    public static final String TYPE_EXCHANGE = "exchange";
    //填写支付宝账号
    public static final int REQUEST_SET = 1;
    //兑换红包
    public static final int REQUEST_EXCHANGE = 2;

    //type
    private String type;
    //姓名
    private String accountName;
    //阿里账号
    private String accountNo;
    //只有兑换红包的时候才显示
    @DbColumn(index = R.id.ll_exchange_info)
    private LinearLayout infoLayout;
    //提交按钮
    @DbColumn(index = R.id.btn_commit)
    private Button commitButton;
    //阿里姓名
    EditText nameEdit;
    //阿里账户
    EditText accountEdit;
    @DbColumn(index = R.id.iv_account_delete)
    //账号删除按钮
    ImageView clearAccountButton;
    @DbColumn(index = R.id.iv_name_delete)
    //姓名删除按钮
    ImageView clearNameButton;
    //标记是否已提交成功
    private boolean resultOk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra(EXTRA_TYPE);
        accountName = getIntent().getStringExtra(EXTRA_NAME);
        accountNo = getIntent().getStringExtra(EXTRA_ACCOUNT);
        bindViews();
        setupListeners();
    }

    private void bindViews() {
        // Both fields are found here before setupListeners reads their text, so bindViews must run
        // first.
        nameEdit = (EditText) findViewById(R.id.edit_name);
        accountEdit = (EditText) findViewById(R.id.edit_account);
        // Both fields are prefilled only when a name was passed, so an account extra without a
        // name is ignored.
        if (!JsonResponseUtils.isEmpty(accountName)) {
            nameEdit.setText(accountName);
            accountEdit.setText(accountNo);
        }
        // INVISIBLE keeps the info block's space in the layout while hiding it in "set" mode.
        if (TYPE_SET.equals(type)) {
            infoLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The initial button and clear-icon states come from the prefilled text before any watcher is
     * attached. Only the name's clear icon gets an initial state here.
     */
    protected void setupListeners() {
        //姓名和账户都有字符时，提交按钮可用
        String name = nameEdit.getText().toString();
        String account = accountEdit.getText().toString();
        setCommitEnabled(name.length() > 0 && account.length() > 0);
        //姓名栏有字符时显示删除按钮，无字符时隐藏
        if (name.length() > 0) {
            clearNameButton.setVisibility(View.VISIBLE);
        } else {
            clearNameButton.setVisibility(View.INVISIBLE);
        }
       //显示，隐藏删除按钮
        accountEdit.setOnFocusChangeListener(new ExchangeClearFocusListener( ExchangeAccountActivity.this));
        nameEdit.setOnFocusChangeListener(new ExchangeSecondClearFocusListener( ExchangeAccountActivity.this));
        //如果姓名、账户编辑栏，字符改变，提交按钮状态也要改变
        nameEdit.addTextChangedListener(new ExchangeFieldWatcher( ExchangeAccountActivity.this));
        accountEdit.addTextChangedListener(new ExchangeOtherFieldWatcher( ExchangeAccountActivity.this));
        clearAccountButton.setOnClickListener(new ExchangeClearFirstListener( ExchangeAccountActivity.this));
        clearNameButton.setOnClickListener(new ExchangeClearSecondListener( ExchangeAccountActivity.this));
    }

    /**
     * The enabled flag and the background drawable are always switched together, so the look
     * matches the state.
     */
    void setCommitEnabled(boolean enabled) {
        commitButton.setEnabled(enabled);
        if (enabled) {
            commitButton.setBackgroundResource(R.drawable.login_btn_background);
        } else {
            commitButton.setBackgroundResource(R.drawable.btn_blue_not);
        }
    }

    /**
     * The name is checked first, so at most one toast appears per tap. Only valid input shows the
     * loading dialog and sends a request.
     */
    public void commit(View view) {
        if (!isValidName(nameEdit.getText().toString())) {
            Toast.makeText(this, "请正确填写支付宝姓名", Toast.LENGTH_SHORT).show();
        } else if (!isValidAccount(accountEdit.getText().toString())) {
            Toast.makeText(this, "请正确填写支付宝账号", Toast.LENGTH_SHORT).show();
        } else {
            DialogUtils.showLoading(this, "", "请稍后");
            if (TYPE_SET.equals(type)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", UserDataManager.getInstance().account);
                params.put("realname", nameEdit.getText().toString());
                params.put("accountno", accountEdit.getText().toString());
                HttpRequest.sendRequest("common/saveoreditaccount.do", params, ExchangeAccountActivity.this, REQUEST_SET);
            } else if (TYPE_EXCHANGE.equals(type)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", UserDataManager.getInstance().account);
                params.put("realname", nameEdit.getText().toString());
                params.put("accountno", accountEdit.getText().toString());
                params.put("type", "1");
                HttpRequest.sendRequest("common/saveoreditaccount.do", params, ExchangeAccountActivity.this, REQUEST_EXCHANGE);
            }

        }
    }

    /**
     * 验证姓名
     */
    private boolean isValidName(String name) {
        // Accepts 2 to 30 characters inclusive; a one-character name fails.
        return name.length() >= 2 && name.length() <= 30;
    }

    //验证账号
    private boolean isValidAccount(String account) {
        // Accepts input that DialogUtils recognises as either a phone number or an email address.
        return DialogUtils.isPhoneNumber(account) || DialogUtils.isEmail(account);
    }

    @Override
    public void back(View view) {
        // Passes RESULT_OK to the caller only after a successful exchange.
        if (resultOk) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware Back key follows the same rule as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && resultOk) {
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void httpRequestCallBack(String httpResponse, int requestType) {
        // The dialog is dismissed for both request codes before the reply is examined.
        DialogUtils.dismissLoading();
        // A missing code counts as failure; the raw response then goes to checkResponse.
        if (!"200".equals(JsonResponseUtils.getResponseCode(httpResponse))) {
            WerlinkApplication.instance.showError("操作失败");
            JsonResponseUtils.checkResponse(httpResponse);
        } else {
            // Local copies are updated from the fields for both request types before branching.
            UserDataManager.getInstance().setExchangeAccount(accountEdit.getText().toString());
            UserDataManager.getInstance().setRealName(nameEdit.getText().toString());
            if (requestType == REQUEST_SET) {
                WerlinkApplication.instance.showError("修改成功");
                finish();
            } else if (requestType == REQUEST_EXCHANGE) {
                resultOk = true;
                WerlinkApplication.instance.showError("信息提交成功");
                // The "from" extra is compared with RedpackageActivity's full class name. Only
                // that launcher gets MainActivity started instead of a result.
                if (RedpackageActivity.class.getName().equals(getIntent().getStringExtra(EXTRA_FROM))) {
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    setResult(RESULT_OK);
                }
                finish();
            }

        }
    }
}
