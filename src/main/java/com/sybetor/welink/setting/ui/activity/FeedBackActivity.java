/*
 * Collects free-text feedback and posts it, with the logged-in user's id, to "common/feedback.do",
 * then handles the reply through the HttpCallback interface. initData builds the click listener,
 * engine and user prefs, disables OK and attaches a text watcher to the input. initListener
 * installs the listener that initData created, so initData must have run first. A click on OK
 * shows a progress dialog and sends the request tagged with initialState. The callback closes the
 * dialog and, only when the parsed message is "200", clears the input and shows a success toast.
 */
package com.sybetor.welink.setting.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.dodate.FeedBackInfo;
import com.sybetor.welink.setting.engine.UserEngine;
import com.sybetor.welink.utils.BeanFactory;
import com.sybetor.welink.utils.DialogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈的Activity
 */
@DbColumn(index = R.layout.feedback)
public class FeedBackActivity extends BaseActivity implements
		HttpRequest.HttpCallback {

	@DbColumn(index = R.id.tv_cancel)
	private TextView cancelView;
	@DbColumn(index = R.id.tv_feedback_ok)
	TextView okView;
	@DbColumn(index = R.id.tv_feedback_num)
	TextView feedbackNumView;
	@DbColumn(index = R.id.et_feedback)
	EditText feedbackEdit;

	int counter = 0;

	// 网络引擎
	private UserEngine userEngine;

	private FeedBackClickListener clickListener;

	private UserPrefs loginUser;

	/**
	 * Evaluates to 0. Being a final int set from a constant, it can serve as the case label in
	 * httpRequestCallBack as well as the request code passed to sendRequest.
	 */
	private final int initialState = -0;

	@Override
	protected void initData() {
		super.initData();
		clickListener = new FeedBackClickListener();
		
		userEngine = BeanFactory.createBean(UserEngine.class);
		loginUser = UserPrefs.getInstance();
		// OK starts disabled.
		okView.setEnabled(false);

		feedbackEdit.addTextChangedListener(new FeedBackTextWatcher(this));
	}

	@Override
	protected void initListener() {
		super.initListener();
		okView.setOnClickListener(clickListener);
		cancelView.setOnClickListener(clickListener);
	}

	private class FeedBackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// 返回点击
			case R.id.tv_cancel:
				finish();
				break;
			
			// 发起反馈请求回调
			case R.id.tv_feedback_ok:
				// The dialog stays up until httpRequestCallBack dismisses it.
				DialogUtils.showProgressDialog(FeedBackActivity.this, "反馈", "正在提交，请稍候");
				Map<String, String> map = new HashMap<String, String>();
				map.put("uid", loginUser.getUserId());
				map.put("content", feedbackEdit.getText().toString());

				// The last argument is echoed back as requestCodeCallback, which routes the reply
				// to the initialState case.
				HttpRequest.sendRequest("common/feedback.do", map,
						FeedBackActivity.this, initialState);
				break;
			}
		}

	}

	@Override
	public void httpRequestCallBack(String response, int requestCodeCallback) {

		switch (requestCodeCallback) {

		case initialState:

			// 反馈回调
			String message = userEngine.parseMessageOnly(response);
			// Dismissed before the status check, so the dialog closes whether or not the
			// submission succeeded.
			DialogUtils.dismissProgressDialog();
			// A null or non-"200" message leaves the input text in place, so the user can resend
			// it.
			if (message != null && message.equals("200")) {
				FeedBackInfo feedBackInfo = new FeedBackInfo();
				feedBackInfo.setUsername(loginUser.getUserId());
				feedBackInfo.setContent(feedbackEdit.getText().toString());
				feedBackInfo.setTime(System.currentTimeMillis());

				feedbackEdit.setText("");
				WerlinkApplication.getInstance().showError("提交成功");
			}
			break;
		default:
			break;
		}
	}

}
