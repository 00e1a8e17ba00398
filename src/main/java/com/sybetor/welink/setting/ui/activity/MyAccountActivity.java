/*
 * Shows the account's user id and phone number and links to changing the phone number and setting
 * the exchange account. onResume marks the exchange row as set when UserDataManager holds both a
 * real name and an exchange account. A tap on that row reads both again and passes them to
 * ExchangeAccountActivity. The activity adds itself to MainActivity's static activities list on
 * start and clears that whole list on destroy.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.activity.MainActivity;
import com.sybetor.welink.utils.JsonResponseUtils;

@DbColumn(index = R.layout.my_account)
public class MyAccountActivity extends BaseActivity {

	@DbColumn(index = R.id.iv_my_account_return)
	private ImageView returnButton;

	@DbColumn(index = R.id.tv_haha_uid)
	private TextView uidText;

	@DbColumn(index = R.id.tv_telephone)
	private TextView phoneText;

	@DbColumn(index = R.id.rl_changephone)
	private RelativeLayout changePhoneLayout;

	@DbColumn(index = R.id.rl_duixian)
	private RelativeLayout accountBindLayout;

	@DbColumn(index = R.id.tv_duixian)
	private TextView accountBindText;

	private AccountClickListener clickListener;

	private UserPrefs user;

	@Override
	protected void initData() {
		super.initData();
		MainActivity.activities.add(MyAccountActivity.this);
		// The listener must exist before initListener runs, since initListener hands this field to
		// each clickable view.
		clickListener = new AccountClickListener();
		user = UserPrefs.getInstance();
		uidText.setText(user.getUserId());
		phoneText.setText(user.getPhoneNumber());
	}

	@Override
	protected void onResume() {
		super.onResume();
		accountName = UserDataManager.getInstance().realName;
		accountNumber = UserDataManager.getInstance().exchangeAccount;
		// Checked on each resume, so a return from ExchangeAccountActivity is reflected; the label
		// changes only when both values are non-blank.
		if (!JsonResponseUtils.isBlank(accountNumber)&&!JsonResponseUtils.isBlank(accountName)) {
			accountBindText.setText("已设置");
		}
	}

	@Override
	protected void initListener() {
		super.initListener();
		returnButton.setOnClickListener(clickListener);
		changePhoneLayout.setOnClickListener(clickListener);
		accountBindLayout.setOnClickListener(clickListener);
	}

	private class AccountClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_my_account_return:
				finish();
				break;

			case R.id.rl_changephone:
				Intent intent = new Intent(MyAccountActivity.this,VerifyPhoneNumActivity.class);
				// Passes the number as currently shown, trimmed, under "number".
				intent.putExtra("number", phoneText.getText().toString().trim());
				startActivity(intent);
				break;

			case R.id.rl_duixian:
				// Reads both values again at tap time instead of reusing what onResume stored in
				// the fields.
				accountName = UserDataManager.getInstance().realName;
				accountNumber = UserDataManager.getInstance().exchangeAccount;
				openExchangeAccount(accountName, accountNumber);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 兑现
	 */
	private void openExchangeAccount(String accountName, String accountNumber) {
		Intent intent = new Intent(MyAccountActivity.this, ExchangeAccountActivity.class);
		intent.putExtra("name", accountName);
		intent.putExtra("account", accountNumber);
		// The "type" extra of "set" is sent together with the name and account for
		// ExchangeAccountActivity to read.
		intent.putExtra("type", "set");
		startActivity(intent);
	}

	private String accountName;
	private String accountNumber;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears every entry in the shared list, not only this activity's.
		if (MainActivity.activities!=null) {
			MainActivity.activities.clear();
		}
	}

}
