/*
 * Shows a fixed three-row discovery list and keeps a red badge on its promotions row in step with
 * the server's campaign list. initViews requests the campaign list, fills the rows, builds the
 * adapter and registers with EventBus. httpRequestCallBack turns a code "200" reply into campaigns
 * and calls updateMaxActivityNo. That method compares the first campaign number with the stored
 * one and bumps unread counter key 4 when the server's number is newer or none was stored. It then
 * saves the number and posts a FindActivityMessage, which onEventMainThread answers by asking the
 * adapter to show the badge. A tap on the promotions row decrements the same counter.
 */
package com.sybetor.welink.search.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.fragment.BaseFragment;
import com.sybetor.welink.search.domain.FindList_Bean;
import com.sybetor.welink.search.domain.MarketingCampaignsBean;
import com.sybetor.welink.search.domain.eventbus.FindActivityMessage;
import com.sybetor.welink.search.ui.activity.MarketingCampaigns;
import com.sybetor.welink.search.ui.activity.NearFriendActivity;
import com.sybetor.welink.search.ui.activity.SearchByCategories;
import com.sybetor.welink.search.ui.adapter.FindListAdapter;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.network.NetworkUtils;
import com.sybetor.welink.utils.UnreadCounter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DbColumn(index = R.layout.fragment_find)
public class FindFragment extends BaseFragment implements HttpRequest.HttpCallback {
	private final String TAG = "FindFragment";
	
	/**
	 * Not assigned anywhere in this class, yet initViews dereferences it, so it must be set before
	 * initViews runs.
	 */
	@DbColumn(index = R.id.lv_findList)
	private ListView listView; 
	
	private FindListAdapter adapter;
	/**
	 * Filled once by loadFindItems; the row order here is what ItemClickListener's positions 0, 1
	 * and 2 rely on.
	 */
	private List<FindList_Bean> findList = new ArrayList<FindList_Bean>();
	
	//网络是否可用
	private boolean networkAvailable;
	//查询活动开始位置
	private int startIndex = 0;
	//查询活动的结束位置
	private int endIndex = 1000;
	//营销活动对象集合
	private List<MarketingCampaignsBean> campaigns = new ArrayList<MarketingCampaignsBean>();
	//活动的编号集合
	private List<String> campaignIds = new ArrayList<String>();
	private String activityNoCache = "0";
	//接受广播获取是否显示或隐藏小红点
	RedPointReceiver redPointReceiver;

	@Override
	protected void initViews() {
		
		requestActivityList();
		
		// Rows are added before the adapter is built, so it is created over the three entries.
		loadFindItems();
		
		adapter = new FindListAdapter(getActivity(), findList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener());
		refreshAdapter();
		
		//注册EventBus，接收刷新红点的消息
		EventBus.getDefault().register(this);
		adapter.showRedPoint();
	}

	/* 友盟统计的事件id */
	String nearbyEventId = "fx_fjdr";
	String categoryEventId = "fx_flcx";
		
	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// Positions follow the add order in loadFindItems; any other position does nothing.
			switch (position) {
			case 0:
				// 附近的人
				MobclickAgent.onEvent(getActivity(), nearbyEventId);
				
				Intent intent_nearfriend = new Intent(getActivity(),
						NearFriendActivity.class);
				startActivity(intent_nearfriend);
				break;
			case 1:
				// 分类查询
				MobclickAgent.onEvent(getActivity(), categoryEventId);
				
				Intent intent_categ = new Intent(getActivity(),
						SearchByCategories.class);
				startActivity(intent_categ);
				break;
			case 2:
				//推广活动小红点数量减一
				UnreadCounter.getInstance().decreaseUnread(UserDataManager.getInstance().account, Integer.valueOf(4));
				//隐藏红点
				FindListAdapter.ViewHolder holder = (FindListAdapter.ViewHolder) view.getTag();
				holder.redPointView.setVisibility(View.INVISIBLE);
				// 营销活动聚合页面
				Intent intent = new Intent(getActivity(),
						MarketingCampaigns.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * 用于接收广播，来设置是否显示小红点的广播接收器
	 * */
	public class RedPointReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.logErrorWithTag(TAG, "intent.getAction():"  + intent.getAction());
			//获取是否显示红点及消失红点的标志值
			String showRedPoint = intent.getStringExtra("show");
			// Either extra being non-blank triggers its action; when both are present the badge is
			// shown and then hidden, so hiding wins.
			String dismissRedPoint = intent.getStringExtra("dismiss");
			
			//显示红点的逻辑
			if(!JsonResponseUtils.isBlank(showRedPoint)){
				adapter.showRedPoint();
				LogUtils.logErrorWithTag(TAG, "显示红点");
			}
			
			if(!JsonResponseUtils.isBlank(dismissRedPoint)){
				//清除红点
				adapter.hideRedPoint();
				LogUtils.logErrorWithTag(TAG, "收到广播,取消红点");
			}
		}
	}

	/**
	 * 注册接收红点显示或隐藏广播的接收器
	 * */
	private void registerRedPointReceiver() {
		// Listens only for the redPoint action string; the receiver is kept in a field.
		redPointReceiver = new RedPointReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.sybetor.welink.search.findfragment.redPoint");
		getActivity().registerReceiver(redPointReceiver, filter);
	}
	
	/**
	 * 将可以显示列表的数据项填充到findlist中
	 * */
	private void loadFindItems() {
		// Appends without clearing, so a second call would add three more rows; the promotions row
		// has a null subtitle.
		findList.add(new FindList_Bean(R.drawable.ic_find_nearby, "附近的人",
				"结识附近好友，发现共同兴趣"));
		findList.add(new FindList_Bean(R.drawable.ic_find_query, "分类查询",
				"分类找到需求，精准显示结果"));
		findList.add(new FindList_Bean(R.drawable.ic_find_activ, "推广活动",
				null));
	}
	
	/**
	 * 用服务器端返回的第一个活动编号和本地缓存的历史最大号进行比较,决定是否显示小红点,并将该编号保存到本地
	 * */
	private void updateMaxActivityNo(){
		// 没有活动时不做比较
		if (campaigns == null || campaigns.isEmpty()) {
			// Also covers a reply that parsed to an empty array, leaving the counter and the
			// stored number untouched.
			return;
		}
	    //获取本地缓存历史最大活动号,并和搜索到的最大活动编号比较,大于本地历史记录小红点展示
        int localMaxActivityNo = UserPrefs.getInstance().getActivityno();
        // Only the first campaign's number is compared; a non-numeric value throws
        // NumberFormatException, which the JSONException handler in httpRequestCallBack does not
        // catch.
        String activitynoStr = campaigns.get(0).getActivityno();
        int activitynoInt = Integer.valueOf(activitynoStr);
        //历史快缓存中未存过本地历史最大活动号
        if(localMaxActivityNo == -1){
        	LogUtils.logErrorWithTag(TAG, "没存过最大活动号");
        	//显示小红点
        	UnreadCounter.getInstance().increaseUnread(UserDataManager.getInstance().account, Integer.valueOf(4));
        }else if(activitynoInt - localMaxActivityNo > 0){
            //如果服务器端的活动号大于历史记录的活动号,展示小红点
            UnreadCounter.getInstance().increaseUnread(UserDataManager.getInstance().account, Integer.valueOf(4));
        }
        // Saved in every case, so a lower server number also replaces the stored one.
        UserPrefs.getInstance().setActivityno(activitynoInt);
        // Delivered to onEventMainThread, which re-shows the badge through the adapter.
        EventBus.getDefault().post(new FindActivityMessage());
        LogUtils.logErrorWithTag(TAG, "本地历史最大活动号" + localMaxActivityNo + ",网络获取的最大活动号activitynoInt:" + activitynoInt);
	}
	
	/**
	 * 请求营销活动列表的接口
	 * */
	private void requestActivityList() {
		// 初始化网络是否可用状态
		networkAvailable = NetworkUtils.isNetworkAvailable(getActivity());

		//判断网络是否可用,如果可用就请求活动列表,否则提示网络连接不可用
		if (networkAvailable) {
			// 请求营销活动列表
			Map<String, String> map = new HashMap<String, String>();
			// Sent as strings, "0" and "1000" with the default fields.
			map.put("start", startIndex + "");
			map.put("end", endIndex + "");
			// The reply arrives in httpRequestCallBack; the id argument there is not used.
			HttpRequest.sendRequestNoId("common/validactivitylist.do", map,
					FindFragment.this);
		} else {
			Toast.makeText(getActivity(), "网络连接不可用，请稍后再试",
					Toast.LENGTH_LONG).show();
		}
	}
	

	/**
	 * 接受营销活动的Http请求
	 * */
	@Override
	public void httpRequestCallBack(String result, int id) {
		LogUtils.logErrorWithTag(TAG, "活动页面网络请求结果：" + result);
		
		//判断结果是否为空
		if (!JsonResponseUtils.isBlank(result)) {
			try {
				JSONObject object = new JSONObject(result);
				// getString throws JSONException when "code" is missing; that is caught below and
				// only printed.
				String code = object.getString("code");
				//判断code是否为200
				if (code.equals("200")) {
					//获取营销活动的集合,并转化为activityBean 集合
					Object responseValue = object.get("response");
					// A non-array response leaves campaigns as it was and skips the badge update.
					if (responseValue instanceof JSONArray) {
						String postsStr = ((JSONArray) responseValue).toString();
						//获得营销活动对象的集合
						campaigns = JSON.parseArray(postsStr,MarketingCampaignsBean.class);
						
					    //根据campaigns获取最大活动编号
					    updateMaxActivityNo();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 刷新红点显示
	 */
	public void refreshAdapter() {
		adapter.showRedPoint();
	}
	
	/**
	 * 接收刷新小红点的消息
	 * @param e
	 */
	public void onEventMainThread(FindActivityMessage e) {
		// greenrobot EventBus calls methods named onEventMainThread on the main thread, so the
		// adapter is touched from the UI thread even when the post came from another thread.
		refreshAdapter(); 
	}
	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy so no message reaches a destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 网络获取数据,异步任务类
	 * */
	@SuppressWarnings("unused")
	private class BackgroundTask extends
			AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// runTask returns null whether or not the task was cancelled.
			return runTask(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		protected String runTask(String... params) {

			String ret = null;
			
			if (isCancelled())
				return ret;
			
			return ret;

		}

		/**
		 * Only a non-null result is forwarded to AsyncTask's own onPostExecute.
		 */
		protected void handleResult(String result){
			if (result != null) 
				super.onPostExecute(result);
		}
		
	}
}
