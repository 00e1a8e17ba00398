/*
 * Shows keyword search results. initData fills the title bar from the "areaSelected" and
 * "keyWords" extras. If a network is available, it posts uid and keyword to
 * "search/getcatcount.do" with this activity as the HttpCallback. The callback closes the loading
 * dialog, and parseResponse appends ShowResultListBean items to results, the list
 * ResultListAdapter displays. Empty, failed or non-200 responses show emptyView with a
 * no-information or load-failed image. Tapping emptyView or searching again clears results and
 * sends the request again; pull-to-refresh is limited to PULL_FROM_END.
 */
package com.sybetor.welink.search.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sybetor.welink.R;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.http.HttpRequest.HttpCallback;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.view.area2.activity.SelectAreaEntranceActivity;
import com.sybetor.welink.search.domain.ShowResultListBean;
import com.sybetor.welink.search.ui.adapter.ResultListAdapter;
import com.sybetor.welink.utils.DensityUtils;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.ToastUtils;
import com.sybetor.welink.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@DbColumn(index = R.layout.activity_search_show_result_list)
public class ShowResultListActivity extends BaseActivity implements View.OnClickListener,HttpCallback{

	
	private String uid;

	/**
	 * 基类方法
	 */
	@Override
	protected void initData() {
		super.initData();
		// The user id is read once here and reused for every request while the activity lives.
		uid = UserPrefs.getInstance().getUserId();
		clickListener = new ResultClickListener();
		initTitleBar();
		setupSearchViews();
		
		// The request goes out before resultAdapter is assigned further down in this method. The
		// callback uses that adapter, so it must not run synchronously inside requestSearch.
		networkAvailable = NetworkUtils.isNetworkAvailable(getApplicationContext());
		if (networkAvailable) {//有网
			DialogUtils.showLoading(this, "拼命加载中","正在加载…");
			requestSearch();
		}else {
			DialogUtils.dismissLoading();
			ToastUtils.show("网络连接不可用，请稍后再试");
			LogUtils.logErrorWithTag(logTag6, "init中：没网");
			emptyView.setVisibility(View.VISIBLE);
			failImage.setImageResource(R.drawable.img_loadingfail);
		}
		// The adapter holds the same results instance that the parser appends to and the click
		// handlers clear, so the field must never be reassigned.
		resultAdapter = new ResultListAdapter(this,results);
		
		resultList.setAdapter(resultAdapter);
		resultList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		
		setupListView();
		emptyView.setOnClickListener(clickListener);
	}
	
	private void setupListView() {
		resultList.setOnItemClickListener(
				new CategoryResultItemClickListener(this));
		
	}

	private void requestSearch() {
		DialogUtils.showLoading(this, "拼命加载中","正在加载…");
		// The keyword is read again from the edit text, so a request uses the current input rather
		// than the intent extra; the area is not sent.
		keyWords = keyWordsEdit.getText().toString();
		Log.d(logTag6, "初次进入页面keyWords:" + keyWords + " ,uid:" + uid);
		Map<String,String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("str", keyWords);
		HttpRequest.sendRequestNoId("search/getcatcount.do", map, this);
	}

	@Override
	public void httpRequestCallBack(String result, int statusCode) {
		// The dialog is dismissed first so it closes on both the success path and the null path.
		DialogUtils.dismissLoading();
		// A null result is treated as a failed request and shows the load-failed image.
		if (result != null) {
			emptyView.setVisibility(View.GONE);
		Log.d(logTag6, "全局搜索结果：" + result);
		
			
		// parseResponse only appends, which is why every retry or new search clears results before
		// it requests.
		parseResponse(result);
		resultAdapter.notifyDataSetChanged();
		} else {
			LogUtils.logErrorWithTag(logTag6, "网络请求回调中：result = null");
			emptyView.setVisibility(View.VISIBLE);
			failImage.setImageResource(R.drawable.img_loadingfail);
		}
		Log.d(logTag6, "结果list的长度：" + results.size());
	}

	public void parseResponse(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// getString throws if "code" is missing. The catch below then logs only, so emptyView
			// stays hidden as set before parsing.
			String code = jsonObject.getString("code");
			
			// Expected shape is {"code":"200","response":{"data":[...]}}. If response is not an
			// object, or data is not an array, the no-information image is shown; any other code
			// shows the load-failed image.
			if (code.equals("200")) {
				Object object = jsonObject.get("response");
				if (object instanceof JSONObject) {
					object = ((JSONObject) object).get("data");
					if (object instanceof JSONArray ) {
						JSONArray jsonArray1 = (JSONArray) object;
						if (jsonArray1 != null) {
							List<ShowResultListBean> list = JSON
									.parseArray(jsonArray1.toString(),
											ShowResultListBean.class);
							results.addAll(list);
							Log.d(logTag6, "解析后list的长度：" + results.size());
							// The check uses the whole list after appending, so an empty data
							// array shows the no-information image only when no earlier rows
							// remain.
							if (results.size()==0) {
								LogUtils.logErrorWithTag(logTag6, "list的长度为0");
								emptyView.setVisibility(View.VISIBLE);
								failImage.setImageResource(R.drawable.img_noinformation);
							}
						}
					} else {
						LogUtils.logErrorWithTag(logTag6, "data:‘’");
						emptyView.setVisibility(View.VISIBLE);
						failImage.setImageResource(R.drawable.img_noinformation);
					}
				}else {
					LogUtils.logErrorWithTag(logTag6, "response:‘’");
					emptyView.setVisibility(View.VISIBLE);
					failImage.setImageResource(R.drawable.img_noinformation);
				}
			} else {
				LogUtils.logErrorWithTag(logTag6, "code!= 200");
				emptyView.setVisibility(View.VISIBLE);
				failImage.setImageResource(R.drawable.img_loadingfail);
			}
		} catch (Exception e) {
			Log.d(logTag6, "解析错误： " + e.getMessage());

		}
	}
	
	/**
	 * 将一个json键值对拆分成键和值
	 */
	private String[] splitJsonPair(JSONObject key_value,String kind){
		// Flattens the object's text by removing braces and quotes, splits it on commas, then
		// takes the part before or after each colon. For example {"a":"1","b":"2"} becomes
		// "a:1,b:2", giving keys ["a","b"] or values ["1","2"]. Keys or values that contain
		// commas, colons, braces or quotes are not kept intact. An empty object yields one empty
		// pair, and asking for its value throws ArrayIndexOutOfBoundsException. Any kind other
		// than "key" or "value" returns null.
		String key_valueStr = key_value.toString();
		key_valueStr = key_valueStr.replace("}", "");
		key_valueStr = key_valueStr.replace("{", "");
		key_valueStr = key_valueStr.replace("\"", "");
		String[] pairs = key_valueStr.split(",");
		String[] key;
		String[] values;
		if (kind.equals("key")) {
			key = new String[pairs.length];
			for (int i = 0; i < pairs.length; i++) {
				key[i] = pairs[i].split(":")[0];
			}
			return key;
		}else if (kind.equals("value")) {
			values = new String[pairs.length];
			for (int i = 0; i < pairs.length; i++) {
				values[i] = pairs[i].split(":")[1];
			}
			return values;
		}
		return null;
	}
	
	private void setupSearchViews() {
		clearButton.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
		keyWordsEdit.setOnFocusChangeListener(new ShowResultFocusListener(this));
	}

	private void initTitleBar() {
	    Intent intent = getIntent();
		// These extras are the ones Search_Words puts into the intent when it starts this screen.
		areaSelected = intent.getStringExtra("areaSelected");
		keyWords = intent.getStringExtra("keyWords");
		keyWordsEdit.setText(keyWords);
		areaText.setText(areaSelected);
		int titleBSanW = DensityUtils.dpToPx(getApplicationContext(), 13.6f);
		int titleBSanH = DensityUtils.dpToPx(getApplicationContext(), 7f);
		Drawable areaSanjiao = getResources().getDrawable(R.drawable.
				selector_find_search_titlebar_sanjiao);
		areaSanjiao.setBounds(0, 0, titleBSanW, titleBSanH);
		areaText.setCompoundDrawables(null, null, areaSanjiao, null);
		backButton.setOnClickListener(clickListener);
		areaText.setOnClickListener(clickListener);
		
	}
	private class ResultClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.noResult_searchByCategory:
				LogUtils.logErrorWithTag(logTag6, "加载失败layout被点击");
				// emptyView itself is the retry target: results are cleared and the view is hidden
				// before the network is checked again.
				results.clear();
				emptyView.setVisibility(View.GONE);
				
				networkAvailable = NetworkUtils
						.isNetworkAvailable(getApplicationContext());
				if (networkAvailable) {
					requestSearch();
				} else {
					DialogUtils.dismissLoading();
					ToastUtils.show("网络连接不可用，请稍后再试");
					LogUtils.logErrorWithTag(logTag6, "init中：没网");
					emptyView.setVisibility(View.VISIBLE);
					failImage.setImageResource(R.drawable.img_loadingfail);
				}

				break;
			case R.id.back_includeSearch:
				finish();
				break;
			case R.id.searchTv_search:
				String searchTextContent = "";
				// As on the keyword screen, the button label chooses between searching and
				// finishing.
				searchTextContent = searchButton.getText().toString();
				//搜索
				if (searchTextContent.equals("搜索")) {
					hideKeyboard();
					keyWords = keyWordsEdit.getText().toString();
					if (!JsonResponseUtils.isBlank(keyWords)) {
						// Old rows are cleared and the adapter notified before the request, so
						// stale results disappear at once and the callback appends only fresh
						// ones.
						results.clear();
						resultAdapter.notifyDataSetChanged();
						emptyView.setVisibility(View.GONE);
						Log.d(logTag6, "搜索时 keyWords:" + keyWords + " ,uid:" + uid);
						
						networkAvailable = NetworkUtils.isNetworkAvailable(getApplicationContext());
						if (networkAvailable) {//有网
							requestSearch();
						}else {
							DialogUtils.dismissLoading();
							ToastUtils.show("网络连接不可用，请稍后再试");
							LogUtils.logErrorWithTag(logTag6, "init中：没网");
							emptyView.setVisibility(View.VISIBLE);
							failImage.setImageResource(R.drawable.img_loadingfail);
						}
					}
				}else if (searchTextContent.equals("取消")) {//取消按钮
					finish();
				}
				break;
			case R.id.clearKeyWords_search:
				keyWordsEdit.setText("");
				break;
			case R.id.area_includeSearch:
				intent = new Intent(getApplicationContext(), 
						SelectAreaEntranceActivity.class);
				intent.putExtra("options", "省市");
				startActivityForResult(intent, 10);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// On RESULT_OK the reply is assumed to be non-null. The new area changes only the
			// title text and is not included in requests.
			areaSelected = data.getStringExtra("area");
			areaText.setText(areaSelected);
		}
	}
	
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.isActive() && getCurrentFocus()!= null){
			if(getCurrentFocus().getWindowToken()!=null){
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	
	String keyWords,areaSelected;
	private ResultListAdapter resultAdapter;
	private boolean networkAvailable;

	@DbColumn(index = R.id.back_includeSearch)
	private ImageView backButton;
	@DbColumn(index = R.id.searchEdt_search)
	private EditText keyWordsEdit;
	@DbColumn(index = R.id.fangdajing)
	private ImageView searchIcon;
	@DbColumn(index = R.id.area_includeSearch)
	private TextView areaText;
	@DbColumn(index = R.id.searchTv_search)
	TextView searchButton;
	@DbColumn(index = R.id.clearKeyWords_search)
	ImageView clearButton;
	@DbColumn(index = R.id.pLvOfCategory_searchByCategory)
	private PullToRefreshListView resultList;
	@DbColumn(index = R.id.noResult_searchByCategory)
	private LinearLayout emptyView;
	@DbColumn(index = R.id.failImg_searchResultList)
	private ImageView failImage;
	private ResultClickListener clickListener;

	String logTag6 = "ShowResultListActivity";
	/**
	 * This list is shared with resultAdapter and changed in place by parsing and by the click
	 * handlers.
	 */
	List<ShowResultListBean> results = new ArrayList<ShowResultListBean>();


}
