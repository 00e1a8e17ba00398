package com.sybetor.welink.release.ui.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.database.local.helper.DbHelper;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.http.HttpRequest.HttpCallback;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.release.domain.ReleaseMarker;
import com.sybetor.welink.release.engine.ReleaseEngine;
import com.sybetor.welink.release.ui.activity.ChooseOneCategoryActivity;
import com.sybetor.welink.release.ui.activity.ReleaseDetailActivity;
import com.sybetor.welink.utils.DensityUtils;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.BeanFactory;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.TimeUtils;
import com.sybetor.welink.utils.UnreadCounter;
import com.sybetor.welink.utils.popup.PopupUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 我的发布
 */
@DbColumn(index = R.layout.fragment_my_release)
public class MyReleaseFragment extends BaseFragment implements HttpCallback {
	
	private static final int STATE_PLACEHOLDER = 1;
	private static final int STATE_NO_NET = 2;
	private static final int STATE_CONTENT = 3;
	private Thread loadThread;
	

	private static final int STATE_NONE = 0;

	private static final int STATE_LOADING = 1;
	private static final int STATE_EMPTY = 2;
	private static final int STATE_ERROR = 3;
	private HttpCallback recommitCallback;
	private HttpCallback deleteCallback;
	private DisplayImageOptions imageOptions;
	
	@DbColumn(index = R.id.ll)
	private LinearLayout   emptyLayout;
	@DbColumn(index = R.id.iv_star)
	private ImageView starImage;
	@DbColumn(index = R.id.iv_text)
	private ImageView textImage;
	@DbColumn(index = R.id.iv_no_net)
	private ImageView noNetImage;
	@DbColumn(index = R.id.bt_new_release)
	private Button newReleaseButton;
	@DbColumn(index = R.id.lv)
	PullToRefreshListView         listView;
	private ItemClickListener clickListener;
	private ReleaseItemClickListener itemClickListener;// 条目点击事件
	List<Release> releases ;
	ReleaseAdapter                 adapter;
	private ReleaseEngine releaseEngine;
	
	@ReleaseMarker
	DeleteReleaseTask deleteTask;
	@ReleaseMarker
	ReReleaseTask reReleaseTask;
	@ReleaseMarker
	private RefreshReleasesTask refreshTask;
	@ReleaseMarker
	private LoadPageTask loadTask;
	private LinearLayout.LayoutParams iconLayoutParams;
	public Handler handler = new MyReleaseHandler(this);
	private UnreadCounter.MessageListener changeListener;

	@Override
	protected void initViews() {
		LogUtils.logInfo("我的发布初始化");
		int windowWidth = UserPrefs.getInstance().getWindowWidth();
		// The empty-state sizes are fractions of the window width. For a width of 1080 px, the
		// text image is 90 px high and the star image is 360 px high.
		LinearLayout.LayoutParams emptyTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, windowWidth/12);
		emptyTextParams.setMargins(0, DensityUtils.dpToPx(getActivity(), 30), 0, 0);
		starImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, windowWidth/3));
		textImage.setLayoutParams(emptyTextParams);
		changeListener = new AnswerCountListener(this);
		recommitCallback = new DeleteReleaseCallback(this);
		deleteCallback = new ReleaseTimeCallback(this);
		// Icons are 34 dp square, converted to pixels for this screen.
		iconLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getActivity(), 34), DensityUtils.dpToPx(getActivity(), 34));
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		releaseEngine = BeanFactory.createBean(ReleaseEngine.class);
		clickListener = new ItemClickListener();
		itemClickListener = new ReleaseItemClickListener();
		releases = new ArrayList<Release>();
		LogUtils.logInfo("list初始化"+releases);
		adapter = new ReleaseAdapter();
		listView.setAdapter(adapter);
		setListeners();
		
		//加载本地，远程刷新
		loadLocalReleases();
		// This starts the pull-to-refresh indicator after the cached releases have been shown.
		listView.setRefreshing(true);
		//对申请数进行监听
		UnreadCounter.getInstance().addListener(changeListener);
	}

	/**
	 * 设置必要的监听
	 */
	public void setListeners() {
		newReleaseButton.setOnClickListener(clickListener);
		noNetImage.setOnClickListener(clickListener);
		listView.setOnItemClickListener(itemClickListener);
		
		listView.setOnRefreshListener(new MyReleasePullListener(this));
	}

	private void loadLocalReleases() {
		List<Release> releases = new ArrayList<Release>();
		DbHelper myDbHelper = new DbHelper(getActivity());
		Cursor cursor = myDbHelper.query("release", null, "username = ? and otherUsername = ?", new String[] {UserDataManager.getInstance().account,""}, null, null, null);
		LogUtils.logInfo("查询出来的cursor的长度："+cursor.getCount());
		if (cursor.getCount() > 0) {
			releases = new ArrayList<Release>();
		}
		while (cursor.moveToNext()) {
			releases.add(Release.cursor2release(getActivity(), cursor));
		}
		if (releases != null) {
			UnreadCounter unreadCounter = UnreadCounter.getInstance();
			for (Release release:releases) {
				// Answer unread counts use type 1. clearNewAnswerBadge clears with the same type,
				// so the two must stay in step.
				int newAnswerNum = unreadCounter.getUnreadCount(release.getReleaseId(), 1);
				LogUtils.logInfo("未读应答数目："+newAnswerNum);
				release.setNewAnswerNum(newAnswerNum);
			}
		}
		cursor.close();
		// Rows are appended to the existing list, not swapped in. This only gives a clean list
		// when the list is still empty, which is the case during initViews.
		this.releases.addAll(releases);
		adapter.notifyDataSetChanged();
	}

	// 用来更新界面状态
	void updateViewState(int state) {
		switch (state) {
		case STATE_PLACEHOLDER:
			emptyLayout.setVisibility(View.VISIBLE);
			noNetImage.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			break;
		case STATE_NO_NET:
			emptyLayout.setVisibility(View.GONE);
			noNetImage.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			break;
		case STATE_CONTENT:
			noNetImage.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	//插入一条发布
	public void addRelease(Release release){
		LogUtils.logInfo("添加一个新的发布:"+release);
		releases.add(0, release);
		adapter.notifyDataSetChanged();
		listView.getRefreshableView().setSelection(0);
		listView.setVisibility(View.VISIBLE);
	}
	
	
	//删除发布
	public void deleteRelease(Long releaseId){
		Map<String, String> params = new HashMap<String, String>();
		params.put("iid", releaseId.toString());
		// The progress dialog is shown after the request is sent. It is dismissed at the top of
		// httpRequestCallBack for every request type, including type 0, which does nothing else.
		HttpRequest.sendRequest("release/del.do", params, this,0);	
		DialogUtils.showProgressDialog(getActivity(), "删除发布", "删除中... ");
	}
	
	//请求我的发布
	public void requestMyReleases() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", UserPrefs.getInstance().getUserId());
		// The first page always covers positions 0 to 20, whatever is currently listed.
		params.put("start", "0");
		params.put("end", "20");
		HttpRequest.sendRequest("release/myinfo.do", params, this,2);	
		
	}
	
	
	//请求更多我的发布
	public void requestMoreReleases() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", UserPrefs.getInstance().getUserId());
		// Paging continues from what is already listed. For example, with 35 releases shown, this
		// requests start 35 and end 55.
		params.put("start", String.valueOf(releases.size()));
		params.put("end", String.valueOf(releases.size()+20));
		HttpRequest.sendRequest("release/myinfo.do", params, this,3);	
	}
	

	class DeleteReleaseTask extends AsyncTask<Release, Object, Boolean> {

		@Override
		protected void onPreExecute() {
			// The dialog shown here is dismissed in onPostExecute, whether or not the delete
			// succeeded.
			DialogUtils.showProgressDialog(getActivity(), "删除发布", "删除中... ");
		}

		@Override
		protected Boolean doInBackground(Release... params) {
			boolean isSuccess = releaseEngine.deleteRelease(params[0].getReleaseId());
			if (isSuccess) {
				// The shared list is changed on the worker thread. The adapter is told about the
				// change only later, in onPostExecute on the main thread.
				releases.remove(params[0]);
				// The local row is deleted only after the server confirms, so a failed delete
				// leaves the cache intact.
				DbHelper myDbHelper = new DbHelper(getActivity());
				myDbHelper.delete("release", "releaseId = ?", new String[] {params[0].getReleaseId().toString()});
			}
			return isSuccess;
		}

		@Override
		protected void onPostExecute(Boolean isSuccess) {
			DialogUtils.dismissProgressDialog();
			if (isSuccess) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 网络请求回调接口
	 */
	@Override
	public void httpRequestCallBack(String param,int requestType) {
		// 响应结束取消对话框
		DialogUtils.dismissProgressDialog();
		// Each requestType must match the last argument passed to HttpRequest.sendRequest: 0 is
		// delete, 1 is re-release, 2 is the first page and 3 is the next page.
		switch (requestType) {
		case 0:// 删除会话成功

			break;
		case 1:// 再次发布发布成功
			if (JsonResponseUtils.isSuccess(param)) {
				WerlinkApplication.getInstance().showMessage("再次发布成功");
			}
			break;
		case 2://刷新我的发布
			// Response parsing for a refresh runs off the main thread. Only the latest thread is
			// kept in loadThread, so onDestroy can interrupt it.
			loadThread = new Thread(new RefreshReleasesRunnable(this, param, requestType));
			loadThread.start();
			break;
		case 3://加载更多我的发布
			loadThread = new Thread(new FetchReleasesRunnable(this, param, requestType));
			loadThread.start();
			break;
		}
	}
	

	/**
	 * 再次发布
	 * @param iid 话题id
	 */
	public void reRelease(Long iid) {
		// 请求服务器
		UserPrefs userPrefs = UserPrefs.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", userPrefs.getUserId());
		params.put("iid", iid.toString());
		HttpRequest.sendRequest("release/recommit.do", params, this, 1);
		// 显示一个进度条
		DialogUtils.showProgressDialog(getActivity(), "再次发布", "发布中... ");
	}

	private void clearNewAnswerBadge(ReleaseAdapter.ViewHolder holder) {
		//清理成为未读 
		if(holder.release.getNewAnswerNum()>0){
			holder.newAnswerBadge.setVisibility(View.GONE);
			holder.release.setNewAnswerNum(0);
			UnreadCounter.getInstance().clearUnread(holder.release.getReleaseId(),1);
		}
	}
	class ReleaseAdapter extends BaseAdapter {
		
		class ViewHolder {	
			Release release;
			Button  answerButton;
			Button  commentButton;
			Button  shareButton;
			ImageView deleteImage;
			TextView titleText;
			TextView categoryText;
			TextView timeText;
			TextView numberText;
			TextView commentNumText;
			TextView shareNumText;
			RelativeLayout answerLayout;
			LinearLayout headerLayout;
			View divider;
			ImageView headerImage1,headerImage2,headerImage3,headerImage4,newAnswerBadge,tipImage;
			TextView  tipText;
		}

		private ReleaseAdapter() {
		}

		@Override
		public int getCount() {
			return releases.size();
		}

		@Override
		public Object getItem(int position) {
			// Nothing is returned here. Callers find the release through the ViewHolder tag
			// instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.item_my_release, null);
				holder = new ViewHolder();
				holder.commentButton = (Button) convertView.findViewById(R.id.bt_comment);
				holder.shareButton = (Button) convertView.findViewById(R.id.bt_share);
				holder.deleteImage = (ImageView) convertView.findViewById(R.id.iv_delete);
				holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
				holder.categoryText = (TextView) convertView.findViewById(R.id.tv_category);
				holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
				holder.answerButton = (Button) convertView.findViewById(R.id.bt_answer);
				holder.numberText = (TextView) convertView.findViewById(R.id.tv_number);
				holder.commentNumText = (TextView) convertView.findViewById(R.id.tv_comment_num);
				holder.shareNumText = (TextView) convertView.findViewById(R.id.tv_share_num);
				holder.answerLayout = (RelativeLayout) convertView.findViewById(R.id.rl_answer);
				holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.ll_header);
				holder.headerImage1 = (ImageView) convertView.findViewById(R.id.iv_1_item);
				holder.headerImage2 = (ImageView) convertView.findViewById(R.id.iv_2_item);
				holder.headerImage3 = (ImageView) convertView.findViewById(R.id.iv_3_item);
				holder.headerImage4 = (ImageView) convertView.findViewById(R.id.iv_4_item);
				holder.divider = convertView.findViewById(R.id.v1);
				holder.tipImage = (ImageView) convertView.findViewById(R.id.iv_tishi);
				holder.tipText = (TextView) convertView.findViewById(R.id.tv_tishi);
				holder.newAnswerBadge = (ImageView) convertView.findViewById(R.id.iv_attention_info_red);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The release is stored in the holder. The button handlers and the row click handler
			// read it from the view tag rather than by position.
			Release release = releases.get(position);
			holder.release = release;
			//未读回答个数
			if(release.getNewAnswerNum()>0){
				holder.newAnswerBadge.setVisibility(View.VISIBLE);
			}else{
				holder.newAnswerBadge.setVisibility(View.GONE);
			}
			holder.titleText.setText(release.getTitle());
			holder.categoryText.setText(release.getCategory());
			holder.timeText.setText(TimeUtils.formatTime(release.getTime()));
			holder.numberText.setText(release.getAnswerNum() + "人应答");
			// Counts above 999 are shown as "999+" to keep the label short.
			holder.commentNumText.setText(release.getCommentNum() > 999 ? "999+" : release.getCommentNum() + "");
			holder.shareNumText.setText(release.getShareNum() > 999 ? "999+" : release.getShareNum() + "");
			List<String> answerHeaders = release.getAnswerHeaders();
			// Rows are recycled, so the avatar strip is emptied and every avatar hidden first. The
			// images for this release are then added again.
			holder.headerLayout.removeAllViews();
			holder.headerImage1.setVisibility(View.INVISIBLE);
			holder.headerImage2.setVisibility(View.INVISIBLE);
			holder.headerImage3.setVisibility(View.INVISIBLE);
			holder.headerImage4.setVisibility(View.INVISIBLE);
			// Tags and listeners are set on every bind, so a recycled row always points at its
			// current release.
			holder.commentButton.setTag(holder);
			holder.shareButton.setTag(holder);
			holder.answerButton.setTag(holder);
			holder.commentButton.setOnClickListener(clickListener);
			holder.shareButton.setOnClickListener(clickListener);
			holder.answerButton.setOnClickListener(clickListener);
			holder.deleteImage.setOnClickListener(clickListener);
			// The delete icon is tagged with the Release itself, while the buttons are tagged with
			// the ViewHolder. onClick casts each tag accordingly.
			holder.deleteImage.setTag(release);
			if (answerHeaders != null && answerHeaders.size() > 0) {
				holder.tipImage.setVisibility(View.GONE);
				holder.tipText.setVisibility(View.GONE);
				holder.headerLayout.setVisibility(View.VISIBLE);
				int j = 0;
				for (String url : answerHeaders) {
					// At most four answer avatars are shown. Any further URLs are skipped.
					if(j>3){
						break;
					}
					switch (j) {
					case 0:
						ImageLoader.getInstance().displayImage(ImageUtils2.getSmallThumbPath(url),holder.headerImage1);
						holder.headerLayout.addView(holder.headerImage1);
						holder.headerImage1.setVisibility(View.VISIBLE);
						break;
					case 1:
						ImageLoader.getInstance().displayImage(ImageUtils2.getSmallThumbPath(url), holder.headerImage2);
						holder.headerLayout.addView(holder.headerImage2);
						holder.headerImage2.setVisibility(View.VISIBLE);
						break;
					case 2:
						ImageLoader.getInstance().displayImage(ImageUtils2.getSmallThumbPath(url), holder.headerImage3);
						holder.headerLayout.addView(holder.headerImage3);
						holder.headerImage3.setVisibility(View.VISIBLE);
						break;
					case 3:
						ImageLoader.getInstance().displayImage(ImageUtils2.getSmallThumbPath(url), holder.headerImage4);
						holder.headerLayout.addView(holder.headerImage4);
						holder.headerImage4.setVisibility(View.VISIBLE);
						break;
					default://多于四张则不显示
						break;
					}
					j++;
				}
			} else {
				holder.headerLayout.setVisibility(View.GONE);
				holder.tipImage.setVisibility(View.VISIBLE);
				holder.tipText.setVisibility(View.VISIBLE);
			}
			// The last row has no divider below it.
			if (position == releases.size() - 1) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// An empty list shows the placeholder instead of the list. A non-empty list switches
			// to the content state, which also hides the no-network image.
			if (releases.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				updateViewState(STATE_CONTENT);
				listView.setBackgroundColor(0xffececec);
			}
		}
	}

	class ItemClickListener implements View.OnClickListener {
		final MyReleaseFragment fragment = MyReleaseFragment.this;

		private ItemClickListener() {
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_no_net:
				// Tapping the no-network image retries the first page. It shows a dialog that the
				// response callback dismisses.
				DialogUtils.showProgressDialog(getActivity(), "加载信息", "正在加载...");
				requestMyReleases();
				break;
			case R.id.bt_share:
				ReleaseAdapter.ViewHolder tag1 = (ReleaseAdapter.ViewHolder) v.getTag();
				Intent intent1 = new Intent(getActivity(), ReleaseDetailActivity.class);
				intent1.putExtra("releaseId", tag1.release.getReleaseId());
				intent1.putExtra("turnType", 2);
				startActivity(intent1);
				clearNewAnswerBadge(tag1);
				break;
			case R.id.bt_comment:
				ReleaseAdapter.ViewHolder tag = (ReleaseAdapter.ViewHolder) v.getTag();
				Intent intent = new Intent(getActivity(), ReleaseDetailActivity.class);
				intent.putExtra("releaseId", tag.release.getReleaseId());
				intent.putExtra("turnType", 1);
				startActivity(intent);
				clearNewAnswerBadge(tag);
				break;
			case R.id.bt_new_release://发新的话题
				Intent intent2 = new Intent(getActivity(), ChooseOneCategoryActivity.class);
				startActivity(intent2);
				break;
			case R.id.iv_delete:
				Release release = (Release) v.getTag();
				List<String> datas = new ArrayList<String>();
				datas.add("再次发布");
				datas.add("删除");
				// The popup offers "re-release" and "delete" for the tapped release.
				PopupUtils.showOtherPopup(getActivity(), datas, new MyReleaseItemClickListener(this, release));
				break;
			case R.id.bt_answer:
				ReleaseAdapter.ViewHolder tag2 = (ReleaseAdapter.ViewHolder) v.getTag();
				Intent intent4 = new Intent(getActivity(), ReleaseDetailActivity.class);
				intent4.putExtra("releaseId", tag2.release.getReleaseId());
				intent4.putExtra("turnType", 0);
				startActivity(intent4);
				clearNewAnswerBadge(tag2);
				break;
			}
		}
	}

	private class ReleaseItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The release comes from the row's tag, not from the position argument. Extra header
			// rows in the list therefore cannot shift which release is opened.
			ReleaseAdapter.ViewHolder tag = (ReleaseAdapter.ViewHolder) view.getTag();
			String releaseId = tag.release.getReleaseId();
			Intent intent = new Intent(getActivity(), ReleaseDetailActivity.class);
			intent.putExtra("releaseId", releaseId);
			getActivity().startActivity(intent);
			clearNewAnswerBadge(tag);
		}
	}
	
	private class LoadPageTask extends AsyncTask<Integer,Object,List<Release>>{
		@Override
		protected List<Release> doInBackground(Integer... params) {
			return loadPageInBackground(params);
		}
		
		
		protected List<Release> loadPageInBackground(Integer... params) {
			return releaseEngine.getMyReleases(getActivity(), params[0], params[1]);
		}
		
		
	}
	
	private class RefreshReleasesTask extends AsyncTask<Integer,Object,List<Release>>{

		@Override
		protected void onPreExecute() {
			
		}
		
		@Override
		protected List<Release> doInBackground(Integer... params) {
			return loadFromServer(params);
		}
		
		protected List<Release> loadFromServer(Integer... params) {
			int start = params[0];
			int end = params[1];
			List<Release> releases = releaseEngine.getMyReleases(getActivity(), start, end);
			DbHelper myDbHelper = new DbHelper(getActivity());
			String username = UserPrefs.getInstance().getUserId();
			// The local cache is replaced only when the server returns at least one release. If
			// the server returns null or an empty list, the rows already cached are read back and
			// shown instead, so the list is not blanked.
			if (releases!=null&&releases.size() > 0) {
				int num = myDbHelper.delete("release", "username = ? and otherUsername = ?", new String[] {username,""});
				LogUtils.logInfo("删除了"+num+"条本地我的发布");
				for (Release release : releases) {
					long l = myDbHelper.insert("release",null, Release.release2values(release));
					LogUtils.logInfo("插入的本地发布的_id："+l);
				}
			}else{
				releases = new ArrayList<Release>();
				Cursor cursor = myDbHelper.query("release", null, "username = ? and otherUsername = ?", new String[] {username,""}, null, null, null);
				LogUtils.logInfo("查询出来的cursor的长度："+cursor.getCount());
				while (cursor.moveToNext()) {
					releases.add(Release.cursor2release(getActivity(), cursor));
				}
				cursor.close();
			}
			return releases;
		}

		@Override
		protected void onPostExecute(List<Release> list) {
			onLoaded(list);
		}
		
		
		protected void onLoaded(List<Release> list) {
			if (list != null) {
				// This replaces the list reference rather than its contents. The adapter reads the
				// releases field on every call, so it sees the new list after
				// notifyDataSetChanged.
				releases = list;
				adapter.notifyDataSetChanged();
			}
			listView.onRefreshComplete();
		}
		
	}
	
	
	class ReReleaseTask extends AsyncTask<Release, Object, Long> {

		@Override
		protected void onPreExecute() {
			DialogUtils.showProgressDialog(getActivity(), "再次发布", "发布中...");
		}

		@Override
		protected Long doInBackground(Release... params) {
			Long recommitRelease = releaseEngine.recommitRelease(params[0].getReleaseId());
			LogUtils.logInfo("再次发布返回的事件："+recommitRelease);
			// A positive return value is taken as the new release time. The item is then moved to
			// the top of the list. A zero or negative value leaves the list unchanged.
			if (recommitRelease>0) {
				params[0].setTime(recommitRelease);
				releases.remove(params[0]);
				releases.add(0, params[0]);
			}
			return recommitRelease;
		}

		@Override
		protected void onPostExecute(Long recommitTime) {
			DialogUtils.dismissProgressDialog();
			// This must agree with the positive-time check in doInBackground. Otherwise the list
			// would be redrawn after a failed re-release.
			if (recommitTime>0) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UnreadCounter.getInstance().removeListener(changeListener);
		// Interruption only asks the thread to stop. Code in the thread that does not check for it
		// keeps running.
		if(loadThread != null && loadThread.isAlive()){
			// Thread.stop() is unsupported on Android
			loadThread.interrupt();
		}		
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		LogUtils.logInfo("我的发布fragment隐藏状态："+hidden);
	}
}
