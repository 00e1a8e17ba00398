/*
 * Shows a pull-to-refresh list of marketing campaigns fetched from common/validactivitylist.do.
 * initData sets up the title bar, checks connectivity and sends the request, then builds the
 * adapter over the campaigns list. The HTTP callback parses the reply, appends new beans to that
 * list and notifies the adapter. The fail layout serves as both the empty view and the error view,
 * and tapping it repeats the check and the request. The package-visible start field decides which
 * empty or error message a reply produces.
 */
package com.sybetor.welink.search.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sybetor.welink.R;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.http.HttpRequest.HttpCallback;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.search.domain.MarketingCampaignsBean;
import com.sybetor.welink.search.ui.adapter.MarketingCampaignsAdapter;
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

@DbColumn(index = R.layout.activity_find_marketing_campains)
public class MarketingCampaigns extends BaseActivity
		implements View.OnClickListener, HttpCallback {
	@DbColumn(index = R.id.back_includeFind)
	private ImageView backView;

	@DbColumn(index = R.id.title_includeFind)
	private TextView titleView;

	@DbColumn(index = R.id.map_includeFind)
	private ImageView mapView;

	@DbColumn(index = R.id.lv_findMarketingCampains)
	private PullToRefreshListView listView;

	@DbColumn(index = R.id.failLayout_findMarketingCampains)
	RelativeLayout failLayout;

	@DbColumn(index = R.id.failImage_findMarketingCampains)
	ImageView failImage;

	String tag2 = "MarketingCampaigns";
	/**
	 * Handed to the adapter in setupAdapter; replies are only ever appended here with addAll, and
	 * nothing in this class clears it.
	 */
	List<MarketingCampaignsBean> campaigns = new ArrayList<MarketingCampaignsBean>();

	boolean networkAvailable;
	private MarketingCampaignsAdapter adapter;
	boolean refreshing = false;
	/**
	 * Sent as the start and end request parameters; start also tells the callback whether an empty
	 * reply means an empty feed (start 0) or the end of later pages.
	 */
	int start = 0;
	int end = 1000;

	@Override
	protected void initData() {
		setupTitleBar();
		checkNetworkAndLoad();
		setupAdapter();
		super.initData();
	}

	private void setupAdapter() {
		setFailLayoutListener();
		adapter = new MarketingCampaignsAdapter(this, campaigns);
		listView.setAdapter(adapter);
		setRefreshListener();
		setItemClickListener();
	}

	private void setItemClickListener() {
		listView.setOnItemClickListener(new MarketingItemClickListener(this));
	}

	private void setRefreshListener() {
		listView.setOnRefreshListener(new MarketingRefreshListener(this));
	}

	private void checkNetworkAndLoad() {
		networkAvailable = NetworkUtils.isNetworkAvailable(getApplicationContext());
		if (networkAvailable) {
			failLayout.setVisibility(View.GONE);
			DialogUtils.showProgressDialog(this, "拼命加载中", "正在加载…");
			requestCampaigns();
		} else {
			// Dismisses any progress dialog still showing, e.g. when a retry from the fail layout
			// finds the network still down.
			DialogUtils.dismissProgressDialog();
			failLayout.setVisibility(View.VISIBLE);
			failImage.setImageResource(R.drawable.img_loadingfail);
			ToastUtils.showToast("网络连接不可用，请稍后再试");
		}
	}

	final void requestCampaigns() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("start", start + "");
		params.put("end", end + "");
		HttpRequest.sendRequestNoId("common/validactivitylist.do", params,
				this);
	}

	private void setFailLayoutListener() {
		failLayout.setOnClickListener(this);
	}

	private void setupTitleBar() {
		backView.setOnClickListener(this);
		titleView.setText("推广活动");
		mapView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_includeFind:
			finish();
			break;
		// Tapping the fail layout reruns the whole connectivity check and request.
		case R.id.failLayout_findMarketingCampains:
			checkNetworkAndLoad();
			break;

		default:
			break;
		}
	}

	@Override
	public void httpRequestCallBack(String httpResult, int what) {
		// Dismissed first so the dialog closes on every outcome, including a caught JSON failure.
		DialogUtils.dismissProgressDialog();
		LogUtils.logErrorWithTag(tag2, "活动页面网络请求结果：" + httpResult);
		if (!JsonResponseUtils.isBlank(httpResult)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(httpResult);
				// getString throws JSONException when code is missing, which lands in the catch
				// below; only the exact string 200 counts as success.
				String code = jsonObject.getString("code");
				if (code.equals("200")) {
					LogUtils.logErrorWithTag(tag2, "code.equals(200)");
					Object resObj = jsonObject.get("response");
					// A response that is not a JSON array leaves the list and the fail layout
					// untouched.
					if (resObj instanceof JSONArray) {
						List<MarketingCampaignsBean> campaignFetch = JSON
								.parseArray(((JSONArray) resObj).toString(),
										MarketingCampaignsBean.class);
						LogUtils.logErrorWithTag(tag2,
								"解析获得的子集合：" + campaignFetch.toString());

						if (campaignFetch.isEmpty()
								|| campaignFetch.size() == 0) {
							// An empty first page shows the no-information image; on a later page,
							// e.g. start 20 with 20 campaigns held, 20 >= 20 hides the fail layout
							// and toasts that nothing more is available.
							if (start == 0) {
								failLayout.setVisibility(View.VISIBLE);
								failImage
										.setImageResource(R.drawable.img_noinformation);
							} else {
								if (start >= campaigns.size()) {
									failLayout.setVisibility(View.GONE);
									ToastUtils.showToast("暂无更多加载内容");
								}
							}
						} else {
							campaigns.addAll(campaignFetch);
							adapter.notifyDataSetChanged();
							failLayout.setVisibility(View.GONE);
						}

					}
				} else {
					// A non-200 code shows the failure image only for the first page; later pages
					// hide the fail layout only once start has reached the list size.
					if (start == 0) {
						failLayout.setVisibility(View.VISIBLE);
						failImage.setImageResource(R.drawable.img_loadingfail);
					} else {
						if (start >= campaigns.size()) {
							failLayout.setVisibility(View.GONE);
						}
					}
					ToastUtils.showToast("加载失败，请稍后再试");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// A blank reply always shows the failure image; refreshing only picks the toast
			// wording.
			failLayout.setVisibility(View.VISIBLE);
			failImage.setImageResource(R.drawable.img_loadingfail);
			if (refreshing) {
				ToastUtils.showToast("加载失败，上拉重新加载");
			} else {
				Toast.makeText(this, "加载失败，请稍后再试", Toast.LENGTH_LONG).show();
			}
		}
		// Runs on every path, including after a caught JSONException, so the pull-to-refresh
		// indicator is reset.
		listView.onRefreshComplete();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
