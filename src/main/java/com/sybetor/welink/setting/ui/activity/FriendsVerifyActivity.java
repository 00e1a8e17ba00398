/*
 * Binds an input box and cancel/OK buttons; only cancel is acted on, and it closes the screen. A
 * click on OK falls through to the default branch and does nothing, and the input is never read.
 */
package com.sybetor.welink.setting.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;

/**
 * 朋友验证
 */
public class FriendsVerifyActivity extends BaseActivity {

	@DbColumn(index = R.id.et_friends_verify)
	private EditText inputView;

	@DbColumn(index = R.id.tv_friends_verify_cancel)
	private TextView cancelView;

	@DbColumn(index = R.id.tv_friends_verify_ok)
	private TextView okView;
	
	private FriendsVerifyClickListener clickListener;

	@Override
	protected void initData() {
		super.initData();
		clickListener = new FriendsVerifyClickListener();
	}

	@Override
	protected void initListener() {
		super.initListener();
		cancelView.setOnClickListener(clickListener);
		okView.setOnClickListener(clickListener);
	}

	private class FriendsVerifyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only ids with a case here get a response.
			switch (v.getId()) {
			case R.id.tv_friends_verify_cancel:
				finish();
				break;

			default:
				break;
			}
		}
	}
}
