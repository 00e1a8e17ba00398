/*
 * Lists the posts of one nearby user, named by the uid and nickName intent extras, in a
 * pull-to-refresh list. initData reads the extras and sends nearby/nearbyinfo.do when a network is
 * available. It then attaches the adapter over items to the inner ListView. The HTTP callback
 * passes the body to parseResponse, which derives a display price, a tag and an image URL list for
 * each bean before appending it to items. The scroll position is saved to shared preferences on
 * pause and restored on resume.
 */
package com.sybetor.welink.search.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sybetor.welink.R;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.http.HttpRequest.HttpCallback;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.adapter.FieldMapParser;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.search.domain.NearByInfoBean;
import com.sybetor.welink.search.ui.adapter.NearByInfoAdapter;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近的人的发布
 * 
 */
@DbColumn(index = R.layout.activity_find_near_info)
public class NearByInfo extends BaseActivity implements HttpCallback{

	
	@DbColumn(index = R.id.title_includeFind)
	private TextView titleView;

	@DbColumn(index = R.id.back_includeFind)
	private ImageView backView;

	@DbColumn(index = R.id.map_includeFind)
	private ImageView mapView;
	
	@DbColumn(index = R.id.failLayout_nearByInfo)
	RelativeLayout failLayout;

	@DbColumn(index = R.id.failImg_nearByInfo)
	ImageView failImage;
	
	@DbColumn(index=R.id.plv_nearByInfo)
	private PullToRefreshListView listView;
	/**
	 * The plain ListView inside the pull-to-refresh wrapper; the adapter, the scroll listener and
	 * the restored position all go on it, so onResume needs initData to have assigned it first.
	 */
	ListView refreshableListView;
	
	private String uid,nickName;
	NearByInfoAdapter adapter;
	List<NearByInfoBean> items = new ArrayList<NearByInfoBean>();
	boolean networkAvailable;
	boolean refreshing = false;
	
	int start = 0;
	int pageSize = 20;
	
	String tag4 = "NearByInfo";
	/**
	 * Static file name shared by every instance of this activity, so the saved scroll position is
	 * not tied to a uid.
	 */
	private static String prefsName = "NearByInfo_share";
	int firstVisiblePosition;
	int topItem;
	
	
	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		uid = intent.getStringExtra("uid");
		nickName = intent.getStringExtra("nickName");
		Log.d(tag4, "uid = "+uid +" ,nickName= "+nickName);
		
		setupTitleBar();
		setFailLayoutListener();
		
		networkAvailable = NetworkUtils.isNetworkAvailable(this);
		if (networkAvailable) {
			failLayout.setVisibility(View.GONE);
			DialogUtils.showProgressDialog(this, "拼命加载中", "正在加载…");
			failLayout.setVisibility(View.GONE);
			requestNearbyInfo();
		} else {
				failLayout.setVisibility(View.VISIBLE);
				failImage.setImageResource(R.drawable.img_loadingfail);
				ToastUtils.showToast("网络连接不可用，请稍后再试");
		}
		
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		setItemClickListener();
		setRefreshListener();
		refreshableListView = listView.getRefreshableView();
		adapter = new NearByInfoAdapter(NearByInfo.this, items);
		refreshableListView.setAdapter(adapter);
		setScrollListener();
	}
	
	private void setFailLayoutListener() {
		failLayout.setOnClickListener(new NearByInfoRetryClickListener(this));
	}
	
	private void setItemClickListener() {
		listView.setOnItemClickListener(new NearByItemClickListener(this));
	}

	private void setRefreshListener() {
		listView.setOnRefreshListener(new NearByRefreshListener(this));
	}

	
	final void requestNearbyInfo() {
		Map<String, String> params = new HashMap<String, String>();
		// uid is passed on unchanged, so a missing extra puts null into the map.
		params.put("uid", uid);
		params.put("start", start+"");
		params.put("end", pageSize+"");
		Log.d(tag4, "startPage="+start+", endPage="+pageSize);
		HttpRequest.sendRequestNoId("nearby/nearbyinfo.do", params, this);
	}
	
	@Override
	public void httpRequestCallBack(String result, int what) {
		DialogUtils.dismissProgressDialog();
		// Only null counts as failure here; an empty string goes to parseResponse, where new
		// JSONObject throws and the catch logs it.
		if (result!=null) {
			failLayout.setVisibility(View.GONE);
			Log.d(tag4, "附近的人的发布--"+result);
			parseResponse(result);
			listView.onRefreshComplete();
			
		} else {
			failLayout.setVisibility(View.VISIBLE);
			failImage.setImageResource(R.drawable.img_loadingfail);
			listView.onRefreshComplete();
		}
	}
	
	private void parseResponse(String result) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
			String code = jsonObject.getString("code");
			if (code.equals("200")) {
				Object resObj = jsonObject.get("response");
				JSONObject object = null;
				// Any response that is not a JSON object is handled like an empty page, and
				// parsing stops.
				if (resObj instanceof JSONObject) {
					object  = (JSONObject) resObj;
					
				} else {
					LogUtils.logErrorWithTag(tag4,
							"response的结果为“”， " + "endPage: " + pageSize);
					// With start 0 the no-information image shows; with start 20 and 20 items
					// held, 20 >= 20 hides the fail layout and toasts that nothing more is
					// available, while start 20 with 40 items held changes nothing.
					if (start == 0) {
						failLayout.setVisibility(View.VISIBLE);
						failImage.setImageResource(R.drawable.img_noinformation);
					} else {
						if (start >= items.size()) {
							failLayout.setVisibility(View.GONE);
							Toast.makeText(this, "暂无更多加载内容", Toast.LENGTH_LONG).show();
						}
					}
					return;
				}
				
				// opt returns null instead of throwing when data is absent, and null fails the
				// instanceof check, so a missing data field reaches the else branch below.
				Object children = object.opt("data");
				if (children instanceof JSONArray) {
					List<NearByInfoBean> data = JSON.parseArray(
							((JSONArray) children).toString(),
							NearByInfoBean.class);
					for(int i = 0;i<data.size();i++){
						String attr = data.get(i).getAttr();
						String pricetag = data.get(i).getPricetag();
						// attr is parsed into a field map, and pricetag names the key whose value
						// becomes the displayed price and tag.
						Map<String, String> attrMap = FieldMapParser.parseFieldMap(attr);
						// An empty pricetag or a key absent from the map both clear the price and
						// the tag; the value 不限 becomes the price with no tag.
						if(pricetag.equals("")){
							data.get(i).setMyPrice("");
							data.get(i).setMyTag("");
							
						}else{
							String key = pricetag;
							String value = attrMap.get(key);
							Log.d(tag4, "value = "+value);
							if(value == null){
								data.get(i).setMyPrice("");
								data.get(i).setMyTag("");
							}else if(value.equals("不限")){
								data.get(i).setMyPrice("不限");
								data.get(i).setMyTag("");
							}else{
								// One piece from splitSpaces sets only the price; two pieces, e.g.
								// 100 and 元, give price 100 and tag 元; three or more set neither
								// field.
								String[] value_split = FieldMapParser.splitSpaces(value);
								if(value_split.length==1){
									data.get(i).setMyPrice(value_split[0]);
									data.get(i).setMyTag("");
								}
								if(value_split.length==2){
									data.get(i).setMyPrice(value_split[0]);
									data.get(i).setMyTag(value_split[1]);
								}
							}
						
						}

						String urls = data.get(i).getPurl();
						// purl holds a JSON array string; a value that does not parse as an array
						// throws JSONException, which abandons the whole page because items.addAll
						// runs only after this loop.
						JSONArray userPurl = new JSONArray(urls);
						for (int j = 0; j < userPurl.length(); j++) {
							// getString throws JSONException when any of purl0 to purl4 is
							// missing, so each element needs all five keys; blank values are
							// skipped, and the rest keep the order 0 to 4.
							JSONObject uj = (JSONObject) userPurl.get(j);
							List<String> purls = new ArrayList<String>();
							if (!JsonResponseUtils.isBlank(uj
									.getString("purl0"))) {
								purls.add(uj.getString("purl0"));
							}
							if (!JsonResponseUtils.isBlank(uj
									.getString("purl1"))) {
								purls.add(uj.getString("purl1"));
							}
							if (!JsonResponseUtils.isBlank(uj
									.getString("purl2"))) {
								purls.add(uj.getString("purl2"));
							}
							if (!JsonResponseUtils.isBlank(uj
									.getString("purl3"))) {
								purls.add(uj.getString("purl3"));
							}
							if (!JsonResponseUtils.isBlank(uj
									.getString("purl4"))) {
								purls.add(uj.getString("purl4"));
							}
							// Called once per element of userPurl, each time with a fresh list, so
							// the bean ends up with the list built from the last element.
							data.get(i).setUrlList(purls);
						}
				}
					
					if (data.size() == 0 || data.isEmpty()) {
						if (start == 0) {
							failLayout.setVisibility(View.VISIBLE);
							failImage.setImageResource(R.drawable.img_noinformation);
						} else {
							if (start >= items.size()) {
								failLayout.setVisibility(View.GONE);
								Toast.makeText(this, "暂无更多加载内容", Toast.LENGTH_LONG).show();
							}
						}
						return;
					}
					Log.d(tag4, "endPage= "+pageSize+"，实体类  = " + data.toString());
					items.addAll(data);
					adapter.notifyDataSetChanged();
				} else {
					LogUtils.logErrorWithTag(tag4, "没有“data”字段");
					if (start == 0) {
						failLayout.setVisibility(View.VISIBLE);
						failImage.setImageResource(R.drawable.img_noinformation);
					} else {
						if (start >= items.size()) {
							failLayout.setVisibility(View.GONE);
							Toast.makeText(this, "暂无更多加载内容", Toast.LENGTH_LONG).show();
						}
					}
				}

			} else {
				// A non-200 code shows the failure image only on the first page and otherwise
				// hides the fail layout; the toast is shown either way.
				if (start == 0) {
					failLayout.setVisibility(View.VISIBLE);
					failImage.setImageResource(R.drawable.img_loadingfail);
				} else {
					failLayout.setVisibility(View.GONE);
				}
				ToastUtils.showToast("加载失败，请稍后再试");
			}

		} catch (JSONException e) {
			// Any JSONException, from the envelope or from one bean's purl, ends parsing with
			// items unchanged; the caller still completes the refresh.
			Log.e(tag4, "json解析错误信息： " + e.getMessage());
			e.printStackTrace();
		}

	}
	
	private void setupTitleBar() {
		mapView.setVisibility(View.GONE);
		titleView.setText(nickName+"的发布");
		backView.setOnClickListener(new NearByBackClickListener(this));
	}

	private void setScrollListener() {
		refreshableListView.setOnScrollListener(new NearByScrollListener(this));
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences preferences = getSharedPreferences(prefsName,
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// commit writes synchronously; the key spelling firstVisiblePostion must match the one
		// read back in onResume.
		editor.putInt("firstVisiblePostion", firstVisiblePosition);
		editor.putInt("topItem", topItem);
		editor.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences preferences = getSharedPreferences(prefsName,
				Activity.MODE_PRIVATE);
	 // Defaults of 0 and 0 put the list at its top when nothing was saved; within this class these
	 // fields are written only here, so onPause saves back the values read here.
	 firstVisiblePosition = preferences.getInt("firstVisiblePostion", 0);
	 topItem = preferences.getInt("topItem", 0);
		refreshableListView.setSelectionFromTop(firstVisiblePosition, topItem);
	}

}
