/*
 * Shows the user's system messages in a pull-to-refresh list that can be pulled from both ends.
 * Each request sends the uid and a start/end window to common/getmessage.do and passes
 * REFRESH_MODE or LOAD_MORE_MODE as its request code. The reply handler uses that code to either
 * replace or extend the messages list, which the adapter reads directly, so every change is
 * followed by notifyDataSetChanged. Returning from a screen started with REQUEST_CODE_REFRESH and
 * RESULT_OK reloads the first window.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.activity.MainActivity;
import com.sybetor.welink.setting.ui.adapter.SystemMessageAdapter;
import com.sybetor.welink.setting.ui.bean.SystemMessageBean;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.JsonResponseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 系统消息 */
@DbColumn(index = R.layout.activity_system_message)
public class SystemMessageActivity extends BaseActivity implements HttpRequest.HttpCallback {
	@DbColumn(index = R.id.name)
	private TextView titleView;
	
	@DbColumn(index = R.id.system_listView)
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private SystemMessageAdapter adapter;
	private List<SystemMessageBean> messages = new ArrayList<SystemMessageBean>();
	

	public static final int REQUEST_CODE_REFRESH = 3;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, or a cancelled result, leaves the list as it is.
		if (REQUEST_CODE_REFRESH == requestCode && RESULT_OK == resultCode) {
			pageStart = 0;
			pageEnd = 9;
			requestMessages(pageStart, pageEnd, REFRESH_MODE);
		}
	}

	@Override
	protected void initData() {
		// Opening the screen counts as reading the messages, so the unread flag is cleared first.
		MainActivity.systemMessageUnread = false;
		titleView.setText("系统消息");

		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new SystemMessagePullListener(this));

		listView = refreshListView.getRefreshableView();

		// The adapter holds the same list instance that the reply handler clears and fills.
		adapter = new SystemMessageAdapter(this, messages);
		listView.setAdapter(adapter);
		
		requestMessages(pageStart, pageEnd, REFRESH_MODE);
	}
	
	/**
	 * Current request window, starting at 0 to 9; package-visible so code in this package can move
	 * it.
	 */
	int pageStart = 0;
	int pageEnd = 9;
	private static final int REFRESH_MODE = 1;
	private static final int LOAD_MORE_MODE = 2;

	private boolean requestEnabled = true;
	/* package */ final void requestMessages(int start, int end, int mode) {
		if (requestEnabled) {
			DialogUtils.showLoading(this, "", "正在加载...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", UserDataManager.getInstance().account);
			params.put("start", start+"");
			params.put("end", end+"");
			HttpRequest.sendRequest("common/getmessage.do", params, this, mode);
		}
	}
	
	@Override
	public void httpRequestCallBack(String reponseString, int current) {
		requestEnabled = true;
		DialogUtils.dismissLoading();
		// The pull indicator and loading dialog are closed before the reply is checked, so they
		// end even when the request fails.
		refreshListView.onRefreshComplete();
		
		if(!"200".equals(JsonResponseUtils.getResponseCode(reponseString))){
			WerlinkApplication.instance.showError("网络异常，稍后再试");
			return;
		}
		
		String response = JsonResponseUtils.getResponseData(reponseString);
		
		List<SystemMessageBean> messageList = JSONArray.parseArray(response, SystemMessageBean.class);
		
		if (current == REFRESH_MODE) {
			// A refresh clears first, so an empty reply leaves an empty list, and the adapter is
			// told before returning.
			messages.clear();
			if (messageList == null || messageList.size() == 0) {
				WerlinkApplication.instance.showError("没有数据");
				adapter.notifyDataSetChanged();
				return;
			}
		} else if (current == LOAD_MORE_MODE) {
			// An empty page when loading more keeps what is already shown and only tells the user
			// there is nothing further.
			if (messageList == null || messageList.size() == 0) {
				WerlinkApplication.instance.showError("没有更多了");
				return;
			}
		}
		messages.addAll(messageList);
		adapter.notifyDataSetChanged();
	}

}
