/*
 * Shows the detail screen for one release: it loads the release by id from the server, fills in
 * pictures, price, address, time and attributes, and offers a tabbed pager of answer, comment and
 * forward views. initData registers for EventBus, sizes the two pagers and calls
 * loadReleaseDetail. The reply reaches httpRequestCallBack, which parses it into the shared
 * release field and calls showRelease. The isMine intent extra selects three pages (answers,
 * comments, forwards) or two (comments, forwards), and setCurrentTab maps tab constants onto those
 * page positions. Sharing first asks the server for an HTML page; the reply records the share and
 * hands the returned URL to ShareHelper.
 */
package com.sybetor.welink.release.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.data.ShareMessage;
import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.chat.ui.activity.ChatActivity;
import com.sybetor.welink.chat.ui.activity.ContactlistActivity;
import com.sybetor.welink.chat.session.ChatLauncher;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.login.ui.view.RoundImageView;
import com.sybetor.welink.map.domain.LocationHelper;
import com.sybetor.welink.map.domain.Position;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.release.domain.ReleaseMarker;
import com.sybetor.welink.release.domain.eventbus.ReleaseTagNum;
import com.sybetor.welink.release.domain.eventbus.ShareResult;
import com.sybetor.welink.release.engine.AnswerEngine;
import com.sybetor.welink.release.engine.ReleaseEngine;
import com.sybetor.welink.release.engine.impl.ReleaseEngineImpl;
import com.sybetor.welink.release.adapter.FieldMapParser;
import com.sybetor.welink.release.ui.view.AnswerView;
import com.sybetor.welink.release.ui.view.BaseView;
import com.sybetor.welink.release.ui.view.CommentView;
import com.sybetor.welink.release.ui.view.CustomScrollView;
import com.sybetor.welink.release.ui.view.ForwardView;
import com.sybetor.welink.release.ui.view.MyPullToRefreshScrollView;
import com.sybetor.welink.release.ui.view.MyViewPager;
import com.sybetor.welink.release.ui.view.ReleaseDetailAttribute;
import com.sybetor.welink.release.ui.view.ViewPagerIndicator;
import com.sybetor.welink.setting.ui.activity.PersonalActivity;
import com.sybetor.welink.share.platform.ShareHelper;
import com.sybetor.welink.utils.BeanFactory;
import com.sybetor.welink.utils.DensityUtils;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.TimeUtils;
import com.sybetor.welink.utils.UnreadCounter;
import com.sybetor.welink.utils.popup.PopupUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布详情界面
 */

@DbColumn(index = R.layout.activity_release_detail)
public class ReleaseDetailActivity extends BaseActivity implements HttpRequest.HttpCallback {
	
	/**
	 * Logical tabs, not pager positions: when the answer page is absent, comment and share sit one
	 * position lower, and setCurrentTab does that mapping.
	 */
	public static final int TAB_ANSWER = 0;
	public static final int TAB_COMMENT = 1;
	public static final int TAB_SHARE = 2;
	
	/**
	 * Request codes passed to HttpRequest and switched on in httpRequestCallBack; the share codes 5
	 * to 9 are also passed through shareHtmlPage, so each must stay distinct.
	 */
	private static final int REQUEST_UPLOAD_ANSWER = 0;
	private static final int REQUEST_DELETE_RELEASE = 1;
	private static final int REQUEST_LOAD_RELEASE = 2;
	private static final int REQUEST_CREATE_SHARE_PAGE = 3;
	private static final int REQUEST_RECORD_SHARE = 4;
	private static final int REQUEST_SHARE_WEIXIN = 5;
	private static final int REQUEST_SHARE_WEIXIN_MOMENTS = 6;
	private static final int REQUEST_SHARE_QQ = 7;
	private static final int REQUEST_SHARE_QZONE = 8;
	private static final int REQUEST_SHARE_WEIBO = 9;
	private static final int REQUEST_SHARE_COUNT = 10;
	
	/**
	 * Filled by the load reply or by LoadReleaseTask and read by most handlers; the click, share
	 * and counter methods dereference it, so they rely on a successful load first.
	 */
	Release release;

	@DbColumn(index = R.id.vpi_release_detail)
	private ViewPagerIndicator pagerIndicator;
	@DbColumn(index = R.id.tv_title)
	private TextView titleText;
	@DbColumn(index = R.id.bt_return)
	private ImageView returnButton;
	@DbColumn(index = R.id.bt_title_menu)
	private ImageView titleMenuButton;
	@DbColumn(index = R.id.vp_release_detail)
	public ViewPager releasePager;
	
	@DbColumn(index = R.id.vp)
	public MyViewPager imagePager;
	@DbColumn(index = R.id.tv_attribute_title)
	private TextView attributeTitleText;
	@DbColumn(index = R.id.tv_price)
	private TextView priceText;
	@DbColumn(index = R.id.tv_unit)
	private TextView unitText;
	@DbColumn(index = R.id.tv_addr_item)
	private TextView addressText;
	@DbColumn(index = R.id.tv_time)
	private TextView timeText;
	@DbColumn(index = R.id.ll_attribute)
	private LinearLayout attributeLayout;
	
	@DbColumn(index = R.id.tv_answer)
	TextView answerText;
	@DbColumn(index = R.id.tv_comment)
	public TextView commentText;
	@DbColumn(index = R.id.tv_share)
	TextView shareText;
	
	@DbColumn(index = R.id.rl_all)
	private RelativeLayout rootLayout;
	@DbColumn(index = R.id.iv_no_info)
	private ImageView noInfoImage;
	@DbColumn(index = R.id.rl_no_info)
	private RelativeLayout noInfoLayout;
	@DbColumn(index = R.id.ll_all)
	private LinearLayout contentLayout;
	
	@DbColumn(index = R.id.iv_head_image)
	private RoundImageView headImage;
	@DbColumn(index = R.id.bt_chat)
	private Button chatButton;
	@DbColumn(index = R.id.bt_comment)
	private Button commentButton;
	
	
	private DisplayImageOptions imageOptions;
	/**
	 * Set on every HTTP reply from whether the data is empty, not only on the load reply; it picks
	 * the failure image over the no-information image and enables the retry tap.
	 */
	private boolean loadFailed = false;
	private AnswerView answerView;
	CommentView commentView;
	private ForwardView forwardView;
	/**
	 * Backing list for ReleasePagerAdapter; its order must match the positions used in
	 * setCurrentTab.
	 */
	private List<BaseView> views;
	private ReleasePagerAdapter pagerAdapter;
	
	@ReleaseMarker
	private LoadReleaseTask loadTask;
	@DbColumn(index = R.id.csv)
	MyPullToRefreshScrollView refreshScrollView;
	@DbColumn(index = R.id.rl_chat)
	public RelativeLayout chatLayout;
	String releaseId = "";
	int turnType;

	public boolean isMine ;

	@Override
	protected void initData() {
		super.initData();
		LocationHelper.startWithCallback(null);
		views = new ArrayList<BaseView>();
		// Registration lets the two onEventMainThread methods receive ShareResult and
		// ReleaseTagNum; onDestroy unregisters.
		EventBus.getDefault().register(this);
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.img_head_310)
				.showImageOnLoading(R.drawable.img_head_310)
				.showImageOnFail(R.drawable.img_head_310)
				.cacheInMemory(true)//设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// Defaults to true when the extra is missing, so such callers get the owner layout with
		// three tabs.
		isMine = getIntent().getBooleanExtra("isMine", true);
		
		if (isMine) {
			MobclickAgent.onEvent(this, "wdfb_xq");
		}else {
			MobclickAgent.onEvent(this, "wdgz_xq");
		}
		
		turnType = getIntent().getIntExtra("turnType", -1);
		LogUtils.logInfo("跳转的类型---："+ turnType);
		refreshScrollView.setActivity(this);
		//设置可以通过下拉刷新,这里设置下拉刷新的类型
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		
		if (isMine) {
		// Indicator width is one third or one half of the screen, matching three or two pages; on
		// a 1080px screen that is 360 or 540.
		pagerIndicator.setMyWidth(getWindowManager().getDefaultDisplay().getWidth() / 3);
		}else {
			pagerIndicator.setMyWidth(getWindowManager().getDefaultDisplay().getWidth() / 2);
		}
		
		pagerIndicator.setViewPager(releasePager);
		pagerIndicator.setOnPageChangeListener(new ReleaseDetailPageChangeListener(this));
		
		UserPrefs userPrefs = UserPrefs.getInstance(getApplicationContext());
		// Subtracts 50dp, 48dp, one pixel and 2dp from the saved activity height; at density 2.0
		// and height 1800 that gives 1800 - 100 - 96 - 1 - 4 = 1599.
		int height = userPrefs.getActivityHeight() - DensityUtils.dip2px(getApplicationContext(), 50.0F) - DensityUtils.dip2px(getApplicationContext(), 48.0F) - 1 - DensityUtils.dip2px(getApplicationContext(), 2.0F);
		LinearLayout.LayoutParams paramsVp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
		releasePager.setLayoutParams(paramsVp);

		//设置图片的高宽比例
		int width = userPrefs.getWindowWidth();
		// Integer division runs before the multiply, giving a 4:3 box: 1080 / 4 * 3 = 810, and
		// 1082 also yields 810 because 1082 / 4 truncates to 270.
		int vpHeight = width/4*3;
		imagePager.setLayoutParams(new LinearLayout.LayoutParams(width,vpHeight));

		returnButton.setOnClickListener(this);
		titleMenuButton.setOnClickListener(this);
		
		releaseId = getIntent().getStringExtra("releaseId");
		UnreadCounter.getInstance().updateCount(releaseId,1);
		//为scrollView设置刷新小部件
		refreshScrollView.setOnRefreshListener(new ReleaseDetailRefreshListener(this));
		
		LogUtils.logInfo("跳入详情界面的releaseId："+ releaseId);
		// Loading starts at once; the views list stays empty and the adapter is not set until the
		// reply arrives.
		loadReleaseDetail(releaseId);
	}

	@Override
	protected void initListener() {
		super.initListener();
		headImage.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		answerText.setOnClickListener(this);
		commentText.setOnClickListener(this);
		shareText.setOnClickListener(this);
		noInfoImage.setOnClickListener(this);
	}

	/**
	 * Opens a progress dialog that httpRequestCallBack closes when the REQUEST_LOAD_RELEASE reply
	 * comes back; the retry tap on the failure image calls this again.
	 */
	void loadReleaseDetail(String releaseId) {
		DialogUtils.showProgress(this, "加载详情", "正在加载...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("iid", releaseId);
		HttpRequest.sendRequest("release/inquery.do", params, this, REQUEST_LOAD_RELEASE);
	}

	/**
	 * Builds the page from the current release, or shows the empty or failure image when it is
	 * null. Every call rebuilds views, so a reload after a pull-down refresh replaces the existing
	 * pages.
	 */
	public void showRelease() {
		if (release != null) {
			// Both containers are emptied so that a reload replaces the pages and attribute view
			// instead of appending to them.
			attributeLayout.removeAllViews();
			views.clear();
			contentLayout.setVisibility(View.VISIBLE);
			noInfoLayout.setVisibility(View.GONE);
			if (isMine) {
				answerText.setVisibility(View.VISIBLE);
				setAnswerCount(release.getAnswerNum());
				answerText.setTextColor(0xFF0099BB);
				chatLayout.setVisibility(View.GONE);
				// Adding in the order answer, comment, forward places them at positions 0, 1 and
				// 2, which setCurrentTab relies on for owners.
				answerView = new AnswerView(this,true,release);
				commentView = new CommentView(this,release,isMine);
				forwardView = new ForwardView(this,release);
				views.add(answerView);
				views.add(commentView);
				views.add(forwardView);
			}else {
				// Builds a User for the release's publisher from the release fields before passing
				// it to removeContact.
				User user = new User();
				user.uid = release.getOtherUsername();
				user.setNick(release.getNickname());
				user.setUsername(release.getOtherUsername());
				user.headpath = release.getReleaseHeader();
				WerlinkApplication.instance.removeContact(user);
				
				chatLayout.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(ImageUtils2.getSmallThumbPath(release.getReleaseHeader()), headImage,imageOptions);
				commentText.setTextColor(0xFF0099BB);
				commentView = new CommentView(this,release,isMine);
				forwardView = new ForwardView(this,release);
				views.add(commentView);
				views.add(forwardView);
			}
			// The adapter is created once; on later reloads getItemPosition returning
			// POSITION_NONE makes the pager discard and rebuild every page from the new views
			// list.
			if (pagerAdapter == null) {
				pagerAdapter = new ReleasePagerAdapter();
				releasePager.setAdapter(pagerAdapter);
			}else {
				pagerAdapter.notifyDataSetChanged();
			}
			
			setCommentCount(release.getCommentNum());
			setShareCount(release.getShareNum());
			
			Map<String,String> attribute = FieldMapParser.parseFieldMap(release.getAttribute());
			attributeTitleText.setText(release.getTitle());
			addressText.setText(release.getArea(release.getArea()));
			// The price is looked up in the parsed attribute map under the key named by the price
			// type; when it is absent the price and unit texts are left unchanged.
			String price = attribute.get(release.getPriceType());
			if (price != null) {
				// A value such as "100 unit" splits into "100" for the price and "unit" for the
				// unit; with more spaces only the first two parts are shown.
				if (price.contains(" ")) {
					//0为金额、1为单位
					String[] prices = price.split(" ");
					priceText.setText(prices[0]);
					if (prices.length > 1) {
						unitText.setText(prices[1]);
					}
				}else {
					priceText.setText(price);
					
				}
			}
			
			timeText.setText(TimeUtils.formatTime(release.getTime()));
			List<String> urls = release.getPictureUrls();
			String pos = release.getPos();
			
			// Because && binds tighter than ||, the image pager is shown when there is at least
			// one picture or the position string is not empty.
			if (urls != null && urls.size() > 0 || !JsonResponseUtils.isEmpty(pos)) {
			//设置图片部分
			imagePager.setupPager(R.drawable.img_round_dark,R.drawable.img_round_light);
			//设置自动翻页，间隔5s
			imagePager.setAutoScroll(true, 5000);
			imagePager.setData(urls, pos);
			
			int width = UserPrefs.getInstance(getApplicationContext()).getWindowWidth();
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width/4*3);
		    imagePager.setLayoutParams(params);
			}else {
				imagePager.setVisibility(View.GONE);
			}
			//显示属性视图
			ReleaseDetailAttribute rdAttribute = new ReleaseDetailAttribute(this, release);
			attributeLayout.addView(rdAttribute.getShowView());
			attributeLayout.getViewTreeObserver().addOnPreDrawListener(new ReleaseDetailPreDrawListener(this));
		} else {
			LogUtils.logInfo("加载发布详情失败");
			contentLayout.setVisibility(View.GONE);
			// A null release with loadFailed set shows the failure image, which can be tapped to
			// retry; otherwise the no-information image is shown.
			if (loadFailed) {
				noInfoLayout.setVisibility(View.VISIBLE);
				noInfoImage.setImageResource(R.drawable.img_loadingfail);
			}else {
				noInfoLayout.setVisibility(View.VISIBLE);
				noInfoImage.setImageResource(R.drawable.img_noinformation);
			}
		}
		LogUtils.logInfo("加载完毕，显示所有："+"========================");
		// The root layout is shown on both branches, so the screen appears even when the load
		// produced nothing.
		rootLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_no_info:
			// A retry is only allowed after a failed load; tapping the no-information image does
			// nothing.
			if (loadFailed) {
				loadReleaseDetail(releaseId);
			}
			break;
		case R.id.bt_chat:
			MobclickAgent.onEvent(getApplicationContext(), "lylj");
			Intent intent = new Intent(ReleaseDetailActivity.this,ChatActivity.class);
			intent.putExtra("releaseId", release.getReleaseId());

			intent.putExtra("userId", release.getOtherUsername());
			// The answer upload runs in the background regardless of whether ChatLauncher goes on
			// to open the chat screen.
			new UploadAnswerTask().execute();
			ChatLauncher.startActivityIfConnected(ReleaseDetailActivity.this, intent);
			break;
		case R.id.bt_title_menu:
			// Owners get a delete item and other users get a report item; each passes its own menu
			// and item listeners to the same share popup.
			if (isMine) {
			List<String> list = new ArrayList<String>();
			list.add("删除");
			PopupUtils.showSharePopup(this, new ReleaseDetailMenuListener(this), new ReleaseDetailDeleteListener(this),
					list);
			}else {
			List<String> list = new ArrayList<String>();
			list.add("举报");
			PopupUtils.showSharePopup(this, new ReleaseDetailShareMenuListener(this), new ReleaseDetailReportListener(this), list);
			}
			break;
		case R.id.bt_return:
			finish();
			break;
		case R.id.tv_answer:
			setCurrentTab(TAB_ANSWER);
			break;
		case R.id.tv_comment:
			setCurrentTab(TAB_COMMENT);
			break;
		case R.id.tv_share:
			setCurrentTab(TAB_SHARE);
			break;
		case R.id.bt_comment:
			setCurrentTab(TAB_COMMENT);
			// The comment page is selected before the editor is opened; commentView only exists
			// after showRelease has run with a release.
			commentView.showCommentEdit(null, null, true);
			break;
		case R.id.iv_head_image:
			String username = release.getOtherUsername();
			Intent intent2 = new Intent(this,PersonalActivity.class);
			intent2.putExtra("name",username);
			startActivity(intent2);
			break;
		}
	}

	/**
	 * shareType is one of the REQUEST_SHARE_* codes and is sent as the request code, so the
	 * matching case in httpRequestCallBack picks the channel when the page URL comes back.
	 */
	final void shareHtmlPage(int shareType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("iid", release.getReleaseId().toString());
		params.put("type", "info");
		DialogUtils.showProgress(this, "正在分享", "分享中...");
		HttpRequest.sendRequest("share/createhtmlpage.do", params, this, shareType);
	}

	/**
	 * 分享到内部好友
	 */
	final void shareToFriend() {
		//记录分享给内部好友的分享记录
		recordShare(6);
		// The image is the first picture URL, else the publisher header, else empty; the title
		// prefers the nickname, then the other username, then the own username.
		ShareMessage share = new ShareMessage();
		share.type = "2";
		share.id = release.getReleaseId().toString();
		String url = "";
		if (release.getPictureUrls() != null && release.getPictureUrls().size() > 0) {
			url = release.getPictureUrls().get(0);
		} else if (!JsonResponseUtils.isEmpty(release.getReleaseHeader())) {
			url = release.getReleaseHeader();
		}
		share.img = url;
		if (!JsonResponseUtils.isEmpty(release.getNickname())) {
			share.title = release.getNickname();
		} else if (JsonResponseUtils.isEmpty(release.getOtherUsername()))
			share.title = release.getUsername();
		else
			share.title = release.getOtherUsername();
		share.content = release.getTitle();
		share.type = "2";
		// The uid falls back to the release's own username when the other username is empty.
		if (JsonResponseUtils.isEmpty(release.getOtherUsername()))
			share.uid = release.getUsername();
		else
			share.uid = release.getOtherUsername();
		Intent intent = new Intent(this, ContactlistActivity.class);
		intent.putExtra("share", share);
		ChatLauncher.startActivityIfConnected(this, intent);
	}

	/**
	 * 记录各种类型的分享记录
	 * 
	 * @param shareType
	 *            分享渠道类型
	 */
	private void recordShare(int shareType) {
		// The reply comes back as REQUEST_SHARE_COUNT, which raises the shown share count by one.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", UserDataManager.getInstance().account);
		params.put("content", "");
		params.put("stype", shareType + "");
		params.put("iss", release.getReleaseId().toString());
		params.put("shareType", 1 + "");
		Position position = LocationHelper.getSavedPosition();
		params.put("pos", "");
		// The area is sent as "area|latitude,longitude", for example "A|31.2,121.5".
		params.put("area", position.getArea() + "|" + position.getLatitude() + "," + position.getLongitude());
		HttpRequest.sendRequest("share/saveshareout.do", params, this, REQUEST_SHARE_COUNT);
	}

	@Override
	public void httpRequestCallBack(String data, int requestCode) {
		// Every reply updates loadFailed, so a later non-load reply can change which image a
		// following null-release showRelease would pick.
		if (JsonResponseUtils.isEmpty(data)) {
			loadFailed = true;
		}else {
			loadFailed = false;
		}
		switch (requestCode) {
		// 发布应答
		case REQUEST_UPLOAD_ANSWER:
			JsonResponseUtils.isSuccess(data);
			LogUtils.logInfo("上传应答的返回结果:" + data);
			break;
		// 删除发布返回
		case REQUEST_DELETE_RELEASE:
			DialogUtils.dismissProgress();
			// The screen closes only on a successful delete; on failure the progress dialog is
			// dismissed and the user stays.
			if (JsonResponseUtils.isSuccess(data)) {
				Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
				finish();
			}
			DialogUtils.dismissProgress();
			break;
		// 加载发布详情
		case REQUEST_LOAD_RELEASE:
			// Completing the refresh before parsing stops the pull-down spinner even if parsing
			// throws; in that case release keeps its earlier value and showRelease is skipped.
			refreshScrollView.onRefreshComplete();
			try {
				release = ReleaseEngineImpl.parseReleaseDetail(data);
				showRelease();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DialogUtils.dismissProgress();
			}
			break;
		case REQUEST_SHARE_WEIXIN:
			LogUtils.logInfo("分享到微信");
			recordShare(4);
			// Each share reply records its channel and then shares; parseShareUrl yields an empty
			// URL when the code is not "200" or the JSON cannot be read, and the share still
			// proceeds.
			ShareHelper.share(release, null, null, 16, parseShareUrl(data));
			break;
		case REQUEST_SHARE_WEIXIN_MOMENTS:
			LogUtils.logInfo("分享到微信朋友圈");
			recordShare(5);
			ShareHelper.share(release, null, null, 17, parseShareUrl(data));

			break;
		case REQUEST_SHARE_QQ:
			LogUtils.logInfo("分享到qq");
			recordShare(1);
			ShareHelper.share(release, null, null, 15, parseShareUrl(data));

			break;
		case REQUEST_SHARE_QZONE:
			LogUtils.logInfo("分享到qq空间");
			recordShare(2);
			ShareHelper.share(release, null, null, 14, parseShareUrl(data));

			break;
		case REQUEST_SHARE_WEIBO:
			LogUtils.logInfo("分享到新浪微博");
			recordShare(3);
			ShareHelper.share(release, null, null, 18, parseShareUrl(data));
			break;
		case REQUEST_SHARE_COUNT:
			// Raises the count held in release by one rather than reading a number from the reply.
			setShareCount(release.getShareNum() + 1);
			break;
		}
		// Runs after every reply code, so any progress dialog is closed whichever request
		// finished.
		DialogUtils.dismissProgress();
	}

	/**
	 * Hands the release to AnswerEngine.addComment on a background thread and returns nothing to
	 * the UI.
	 */
	private class UploadAnswerTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return uploadAnswer(params);
		}

		protected Void uploadAnswer(Void... params) {
			AnswerEngine engine = BeanFactory.createBean(AnswerEngine.class);
			engine.addComment(release);
			return null;
		}
	}

	/**
	 * Loads a release by numeric id through ReleaseEngine in the background and shows it on the
	 * main thread in onPostExecute, wrapped by its own progress dialog.
	 */
	private class LoadReleaseTask extends AsyncTask<Long, Void, Void> {
		@Override
		protected void onPreExecute() {
			DialogUtils.showProgress(ReleaseDetailActivity.this, "加载发布", "加载中...");
		}

		@Override
		protected Void doInBackground(Long... params) {
			return loadRelease(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			onReleaseLoaded(result);
		}

		protected Void loadRelease(Long... params) {
			ReleaseEngine engine = BeanFactory.createBean(ReleaseEngine.class);
			release = engine.getRelease(ReleaseDetailActivity.this, params[0]);
			return null;
		}

		protected void onReleaseLoaded(Void result) {
			DialogUtils.dismissProgress();
			showRelease();
		}
	}

	/**
	 * Sets all three tab labels to the same grey.
	 */
	final void resetTextColors() {
		answerText.setTextColor(0xFFDEDFE0);
		commentText.setTextColor(0xFFDEDFE0);
		shareText.setTextColor(0xFFDEDFE0);
	}

	/**
	 * Owners map answer, comment and share to positions 0, 1 and 2; others map comment to 0 and
	 * share to 1, and the answer tab is ignored.
	 */
	public void setCurrentTab(int index) {
		LogUtils.logInfo("setCurrentItem 被调用了--");
		switch (index) {
		case TAB_ANSWER:
			if (isMine) {
				releasePager.setCurrentItem(0);//setCurrentItem 这会掉调用onPageSelected
			}
			
			break;
		case TAB_COMMENT:
			if (isMine) {
				releasePager.setCurrentItem(1);
			}else {
				releasePager.setCurrentItem(0);
			}
			
			break;
		case TAB_SHARE:
			if (isMine) {
				releasePager.setCurrentItem(2);
			}else {
				releasePager.setCurrentItem(1);
			}
			break;
		}
		((CustomScrollView)refreshScrollView.getRefreshableView()).fullScroll(View.FOCUS_DOWN);//指定滚动到最大位置
	}

	/**
	 * Pages are the show views of the BaseView objects in views; each view serves as its own key,
	 * so isViewFromObject compares by identity.
	 */
	private class ReleasePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) 
		{ 
		    container.removeView((View)object); 
		} 

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{ 
			LogUtils.logInfo("详情界面viewpageradapter：" + views.size());
		    BaseView view = views.get(position); 
		    container.addView(view.getShowView()); 
		    return view.getShowView(); 
		} 
	}
	/**
	 * 从分享接口的返回中得到分享页面的链接
	 * @param response
	 * @return
	 */
	private String parseShareUrl(String response) {
		// Expects a reply of the form {"code":"200","response":{"url":...}} and returns the empty
		// string for any other code or an unreadable reply.
		String url = "";
		try {
			JSONObject json = JSON.parseObject(response);
			String code = json.getString("code");
			if ("200".equals(code)) {
				url = json.getJSONObject("response").getString("url");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	//我的发布时设置的显示格式
	public void setAnswerCount(int answerNum) {
		release.setAnswerNum(answerNum);
		// Each setter first writes the number into release, so release must be non-null; 1000
		// shows as "999+" and 999 as "999".
		String answerNumS = (release.getAnswerNum() > 999) ? "999+" : "" + release.getAnswerNum();
		answerText.setText("应答("+answerNumS+")");
	}
	public void setCommentCount(int commentNum) {
		release.setCommentNum(commentNum);
		String commentNumS = (release.getCommentNum() > 999) ? "999+" : "" + release.getCommentNum();
		commentText.setText("评论("+commentNumS+")");
	}
	public void setShareCount(int shareNum) {
		release.setShareNum(shareNum);
		String shareNumS = (release.getShareNum() > 999) ? "999+" : "" + release.getShareNum();
		shareText.setText("分享("+shareNumS+")");
	}
	@Override
	protected void onPause() {
		// Auto scroll and page timing are stopped here and restarted in onResume, keyed by the
		// same isMine page name.
		imagePager.stopAutoScroll();
		MobclickAgent.onPageEnd(isMine ? "wdfb_xq" : "wdgz_xq");
		super.onPause();
	};

	@Override
	protected void onResume() {
		imagePager.startAutoScroll();
		MobclickAgent.onPageStart(isMine ? "wdfb_xq" : "wdgz_xq");
		super.onResume();
	};
	
	public void onEventMainThread(ShareResult shareResult) {
		if (shareResult.isSuccess()) {
			// A successful share refreshes the forward list so the new entry can appear.
			forwardView.pullDownRefresh();
		}
	}
	/**
	 * @param releaseTagNum 用于更新“应答”、“评论”、“分享”标签显示的内容
	 */
	public void onEventMainThread(ReleaseTagNum releaseTagNum) {
		int currentTag = releaseTagNum.getCurrentTag();
		int num = releaseTagNum.getNum();
		LogUtils.logInfo("currentTag："+ currentTag +"num:"+num);
		// Tag numbers 1, 2 and 3 mean answer, comment and share, which differ from the TAB_*
		// constants that start at 0.
		switch (currentTag) {
		case 1:
			setAnswerCount(num);
			break;
		case 2:
			setCommentCount(num);
			break;
		case 3:
			setShareCount(num);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	};
}
