/*
 * Lets the user change the nickname passed in as the "nick" extra. The update_nick layout also
 * holds a signature section, which is hidden here. Pressing OK uploads the trimmed text to
 * user/changenick.do. On a 200 result the new nickname is stored in UserPrefs and handed back to
 * the caller as the "nick" extra with RESULT_OK before the screen closes; any other result keeps
 * the screen open and shows an error.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.engine.UserEngine;
import com.sybetor.welink.setting.engine.imp.UserEngineImpl;
import com.sybetor.welink.utils.BeanFactory;
import com.sybetor.welink.utils.DialogUtils;

import java.util.HashMap;
import java.util.Map;

@DbColumn(index = R.layout.update_nick)
public class UpdateNickActivity extends BaseActivity implements HttpRequest.HttpCallback {
	@DbColumn(index = R.id.rl_nick)
	private RelativeLayout nickLayout;
	@DbColumn(index = R.id.rl_psgin)
	private RelativeLayout signatureLayout;
	@DbColumn(index = R.id.et_update_nick)
	EditText nickInput;
	@DbColumn(index = R.id.iv_update_nick_del)
	private ImageView clearButton;
	@DbColumn(index = R.id.tv_ok)
	private TextView okView;
	@DbColumn(index = R.id.tv_cancel)
	private TextView cancelView;
	
	private ClickListener clickListener;
	private com.sybetor.welink.setting.engine.UserEngine userEngine;
	
	
	@Override
	protected void initData() {
		super.initData();
		setTitle(0);
		userEngine = BeanFactory.createBean(UserEngine.class);
		clickListener = new ClickListener();
		nickLayout.setVisibility(View.VISIBLE);
		signatureLayout.setVisibility(View.GONE);
		
		Intent intent = getIntent();
		String nick = intent.getStringExtra("nick");
		nickInput.setText(nick);
		//光标定位在最后
		Editable editText = nickInput.getText();
		Selection.setSelection(editText, editText.length());
		
		// The watcher is added after the prefill, so setting the initial text does not reach it.
		NickLengthWatcher watcher = new NickLengthWatcher(this);
		nickInput.addTextChangedListener(watcher);
	}
	@Override
	protected void initListener() {
		super.initListener();
		clearButton.setOnClickListener(clickListener);
		okView.setOnClickListener(clickListener);
		cancelView.setOnClickListener(clickListener);
}
	
	private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_cancel:
				UpdateNickActivity.this.finish();
				break;
			case R.id.tv_ok:
				// Trimming first means "  Bob " is sent as "Bob"; the length check below applies
				// to the trimmed text.
				final String content = nickInput.getText().toString().trim();
				int length = content.length();
				// Names outside the range, fewer than 2 or more than 10 characters after trimming
				// (for example "A"), are ignored without a request or a message.
				if(length < 2 || length > 10) {
					break;
				}
				UserPrefs prefs = UserPrefs.getInstance(UpdateNickActivity.this);
				
				DialogUtils.showLoading(UpdateNickActivity.this, "", "正在上传…");
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", prefs.getUserId());
				params.put("nick", content);
				
				HttpRequest.sendRequest("user/changenick.do", params, UpdateNickActivity.this, updateNickType);
				break;
			case R.id.iv_update_nick_del:
				// Clearing the field only edits the text; nothing is sent until OK is pressed.
				nickInput.setText("");
				break;
			}
		}
	}
	/**
	 * Request code for the nickname upload; as a constant it can be a case label.
	 */
	private final int updateNickType = 1;
	@Override
	public void httpRequestCallBack(String response, int current) {
		switch (current) {
		case updateNickType:
			// The loading dialog is closed before the reply is checked, so it ends on failure too.
			DialogUtils.dismissLoading();
			// parseChangeResult turns the raw response into a status string, which is compared
			// with "200".
			if(UserEngineImpl.parseChangeResult(response).equals("200")){
				//修改昵称成功
				UserPrefs prefs = UserPrefs.getInstance(UpdateNickActivity.this);
				// The field is read again here, so the saved and returned value is whatever it
				// holds when the reply arrives.
				prefs.setNickname(nickInput.getText().toString().trim());
				Intent i = new Intent();
				i.putExtra("nick", nickInput.getText().toString().trim());
				setResult(RESULT_OK,i);
				finish();
			}else{
				WerlinkApplication.getInstance().showError("修改失败");
			}
			
			break;
		default:
			break;
		}
	}
}
