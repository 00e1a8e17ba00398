/*
 * Edits the personal signature, starting from the text given in "psgin_content". It reuses the
 * nickname layout, hiding the nick section and showing the signature one. OK uploads the text
 * together with the user id from preferences. On a "200" reply the text goes back to the caller
 * under "psgin"; otherwise an error shows and the screen stays open.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.http.HttpRequest.HttpCallback;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.engine.imp.UserEngineImpl;
import com.sybetor.welink.utils.DialogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新个性签名
 */
@DbColumn(index = R.layout.update_nick)
public class UpdatePsginActivity extends BaseActivity implements HttpCallback {

	@DbColumn(index = R.id.rl_psgin)
	private RelativeLayout psginLayout;

	@DbColumn(index = R.id.rl_nick)
	private RelativeLayout nickLayout;

	@DbColumn(index = R.id.et_update_psgin)
	private EditText psginEdit;

	@DbColumn(index = R.id.tv_title)
	private TextView titleText;

	@DbColumn(index = R.id.tv_cancel)
	private TextView cancelText;

	@DbColumn(index = R.id.tv_ok)
	private TextView okText;

	private PsginClickListener clickListener;

	private String psginContent = "";

	private final int baseValue = 0X0;

	@Override
	protected void initData() {
		super.initData();
		setTitle(baseValue);
		clickListener = new PsginClickListener();
		psginContent = getIntent().getStringExtra("psgin_content");
		// The layout is shared with the nickname screen, so only the signature section is made
		// visible.
		nickLayout.setVisibility(View.GONE);
		psginLayout.setVisibility(View.VISIBLE);

		titleText.setText("修改个性签名");
		psginEdit.setText(psginContent);
		Editable etable = psginEdit.getText();
		// Puts the cursor after the existing text so typing appends to it.
		Selection.setSelection(etable, etable.length());
	}

	@Override
	protected void initListener() {
		super.initListener();
		okText.setOnClickListener(clickListener);
		cancelText.setOnClickListener(clickListener);
	}

	private class PsginClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.tv_cancel:
				// Finishing without setResult gives the caller a cancelled result, which it
				// ignores.
				finish();
				break;
			case R.id.tv_ok:
				UserPrefs prefs = UserPrefs.getInstance(UpdatePsginActivity.this);
				DialogUtils.showProgressDialog(UpdatePsginActivity.this, "更新个性签名", "正在上传…");
				String psign = psginEdit.getText().toString();
				Map<String, String> maps = new HashMap<String, String>();
				// The id comes from preferences, not from an intent extra.
				maps.put("uid", prefs.getUserId()); // 用户id
				maps.put("psign", psign); // 个性签名
				HttpRequest.sendRequest("user/changepsign.do", maps, UpdatePsginActivity.this, 0);
				break;
			}
		}
	}

	@Override
	public void httpRequestCallBack(String result, int index) {
		switch (index) {
		case 0:
			String code = UserEngineImpl.parseUpdateResult(result);
			DialogUtils.dismissProgressDialog();
			// The dialog is closed before the code is checked, so it goes away whether or not the
			// update succeeded.
			if (code.equals("200")) {
				Intent intent = new Intent();
				// "psgin" is the key the profile screen reads for its signature request.
				intent.putExtra("psgin", psginEdit.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			} else {
				WerlinkApplication.getInstance().showError("修改失败");
			}
			break;
		default:
			break;
		}
	}

}
