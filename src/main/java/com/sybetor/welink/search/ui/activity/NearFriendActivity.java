/*
 * Activity that lists people near the logged-in user under a radar-style search animation.
 * initData binds listeners, fills a list header with the user's name and avatar, and, when the
 * network is up, sends a profile request (request code 2) and starts location updates.
 * httpRequestCallBack sends each response to one of two branches: code 2 stores the user's
 * interest and professional tags in UserPrefs and redraws the tag views, and code 1 hands a page
 * of nearby people to parseNearFriends, which appends them to nearFriends, the list the adapter
 * reads. Separate listener, handler and task objects built with this activity carry the click,
 * refresh, scroll, location and timer behaviour. The list's scroll position is saved in onPause
 * and restored in onResume.
 */
package com.sybetor.welink.search.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.easemob.util.DensityUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.login.ui.view.RoundImageView;
import com.sybetor.welink.map.domain.LocationHelper;
import com.sybetor.welink.map.domain.LocationScheduler;
import com.sybetor.welink.map.domain.Position;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.search.domain.NearFriends;
import com.sybetor.welink.search.domain.UserInfoBean;
import com.sybetor.welink.search.ui.adapter.NearFriendsAdapter;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.GpsDialogHelper;
import com.sybetor.welink.utils.ImageUtils2;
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

/**********************************************************************
 * 附近好友界面
 *********************************************************************/
@DbColumn(index = R.layout.activity_find_near_friend)
public class NearFriendActivity extends BaseActivity implements HttpRequest.HttpCallback {
	/**
	 * Tag for every log call in this class.
	 */
	public String logTag4 = "NearFriendActivity";
	private static final int ITEMS_PER_PAGE = 4; // 显示条目的个数
	/**
	 * Static, so each value is shared by all instances and stays set after an instance is
	 * destroyed; setLoginUserInfo assigns all three.
	 */
	public static String userId;// 个人UserID
	/**
	 * Coordinates are kept as strings made by concatenating the number with "", so 116.4 becomes
	 * "116.4".
	 */
	public static String longitude; // 当前经度
	public static String latitude; // 当前纬度

	/**
	 * Built over the same nearFriends list instance, so appending to that list and calling
	 * notifyDataSetChanged is how new rows appear.
	 */
	private NearFriendsAdapter m_CircleCommentAdapter;
	// 标签们
	private List<TextView> tagViews = new ArrayList<TextView>();
	/**
	 * Holds the two header interest views in order, so interestTagArray index 0 maps to
	 * interests1_header and index 1 to interests2_header; the callers rely on at most two interest
	 * tags.
	 */
	private List<TextView> headerTagViews = new ArrayList<TextView>();
	/**
	 * interestTags split on its separator character; "A<sep>B" gives two entries, and an empty
	 * string gives one empty entry, which the update methods skip as blank.
	 */
	private String[] interestTagArray;
	/**
	 * parseNearFriends treats currentPage 0 as the first load and compares larger values with
	 * nearFriends.size(); pageSize appears here only in log output.
	 */
	int currentPage = 0,// 开始的条目
	pageSize = 20; // 结束的条目
	/**
	 * Only printed in the page-response log line.
	 */
	private int requestCount = 0;// 第几次访问网络
	String lastQuery = "";
	boolean networkAvailable;
	List<NearFriends> nearFriends = new ArrayList<NearFriends>();
	Position position;
	boolean isRefreshing = false;
	static boolean firstLoadDone = false;

	// 从服务器获取的自己的标签
	String interestTags;
	/**
	 * Professional tag; shown in both job views and matched against each nearby person's protag.
	 */
	String proTag;

	/**
	 * One preferences file holds both the "isShow" flag and the saved list scroll position.
	 */
	private final String prefsName = "share_lv_nearFriend";

	@DbColumn(index = R.id.plv_nearFriend)
	private PullToRefreshListView m_PullListView; // 刷新列表
	ListView m_listView;
	int loadState = 0;

	// 添加标签的界面
	@DbColumn(index = R.id.showAddTagView_nearFriend)
	RelativeLayout showAddTagView;

	// header中添加标签的布局
	RelativeLayout addTagLayout;

	@DbColumn(index = R.id.addTag_toastAddTag_nearFriend)
	private RelativeLayout addTagLayout_showAddTag;

	@DbColumn(index = R.id.toumingBg_nearFriend)
	private RelativeLayout layout_toumingBg;

	// 加载失败界面
	@DbColumn(index = R.id.failImg_nearFriend)
	ImageView failImg_loading;

	@DbColumn(index = R.id.failLayout_nearFriend)
	RelativeLayout failLayout_loading;

	// 标题栏
	@DbColumn(index = R.id.back_includeFind)
	private ImageView back;

	@DbColumn(index = R.id.title_includeFind)
	private TextView title;

	@DbColumn(index = R.id.map_includeFind)
	private ImageView map;

	@DbColumn(index = R.id.leida_icon)
	private RelativeLayout leida_icon; // 雷达图标的父容器

	// 个人信息
	@DbColumn(index = R.id.headIcon_nearFriend)
	private RoundImageView headIcon;

	@DbColumn(index = R.id.nickName_nearFriend)
	private TextView nickName;

	// 三个标签的父容器
	@DbColumn(index = R.id.threeTags_nearFriend)
	private LinearLayout threeTagsLayout;

	// 三个标签
	@DbColumn(index = R.id.interests1)
	private TextView interests1;
	@DbColumn(index = R.id.interests2)
	private TextView interests2;
	@DbColumn(index = R.id.job)
	private TextView job;

	private TextView interests1_header;
	private TextView interests2_header;
	private TextView job_header;

	TextView address;

	@DbColumn(index = R.id.address_nearFriend)
	TextView address_nearFriend;
	private String nickNameString;// 个人的网名
	private String headIconString;// 个人头像的加载地址

	@DbColumn(index = R.id.lodingView_nearFriend)
	RelativeLayout lodingView;

	// 雷达父容器 雷达图标
	@DbColumn(index = R.id.leida_nearFriend)
	private RelativeLayout leida_nearFriend;

	@DbColumn(index = R.id.leida1_nearFriend)
	private ImageView leida1_circle;

	@DbColumn(index = R.id.leida2_nearFriend)
	ImageView leida2_circle;

	private AnimationSet animationSetA, animationSetC;
	AnimationSet animationSetB;

	/**
	 * Saved to preferences in onPause and passed to setSelectionFromTop in onResume.
	 */
	int listPosition, listTopItem;

	/** 重写父类的方法 获取数据 */
	@Override
	protected void initData() {
		// The steps below dereference the annotated view fields straight away, so they must
		// already be assigned when this returns.
		super.initData();
		// 监听事件
		setListener();
		setTitleBar();

		// Must come before createHeader, which reads nickNameString and userId to fill the header
		// name.
		setLoginUserInfo();

		// 创建雷达搜索动画
		createRadarAnimation();

		// 头部 个人信息
		View header = createHeader();

		// 判断网络状态 发送请求
		networkAvailable = NetworkUtils
				.isNetworkAvailable(WerlinkApplication.appContext);
		// Offline, the fail view is shown and the radar stopped, but the countdown task and the
		// list setup below still run.
		if (networkAvailable) {
			failLayout_loading.setVisibility(View.GONE);
			// Sends the profile request with code 2 and starts location updates.
			requestAroundFriends();
		} else {
			failLayout_loading.setVisibility(View.VISIBLE);
			failImg_loading.setImageResource(R.drawable.img_loadingfail);
			stopRadarAnimation();
			showToast("\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
		}
		startBackgroundTask();

		// BOTH enables pull-down and pull-up refresh on the list.
		m_PullListView.setMode(PullToRefreshBase.Mode.BOTH);
		setOnRefreshListener();
		m_listView = m_PullListView.getRefreshableView();
		setScrollListener();

		// Added before setAdapter because older Android releases reject addHeaderView after an
		// adapter is set; the header also takes list position 0, so data rows start at position 1.
		m_listView.addHeaderView(header);

		// 给ListView设置其他属性
		m_CircleCommentAdapter = new NearFriendsAdapter(
				WerlinkApplication.appContext, nearFriends);
		m_listView.setAdapter(m_CircleCommentAdapter);

		// Uses addTagLayout, which createHeader assigned, so it has to run after the header is
		// built.
		setAddTagLayoutListener();

		setFailLoadingListener();
	}

	private void setFailLoadingListener() {
		failLayout_loading.setOnClickListener(new NearFriendReloadClickListener(
				this));
	}

	/**
	 * All three sets are built up front; startRadarAnimation plays only set A directly and leaves
	 * the rest to the handler message it posts.
	 */
	final void createRadarAnimation() {
		animationSetA = createAnimation();
		animationSetB = createAnimation();
		animationSetC = createAnimation();

		startRadarAnimation();
	}

	/** 设置用户登录的基本信息：昵称，头像，位置信息 */
	private void setLoginUserInfo() {
		// An empty nickname falls back to the user id, both here and in the header.
		userId = UserPrefs.getInstance(this).getUserId();
		nickNameString = UserPrefs.getInstance(this).getNickname();
		{
			if (TextUtils.isEmpty(nickNameString)) {
				nickName.setText(userId);
			} else {
				nickName.setText(nickNameString);
			}
		}
		{
			LogUtils.logErrorWithTag(logTag4, "position\u521d\u59cb\u5316-----------");
			// Takes the last stored position, so the first request can carry coordinates before
			// any new location fix arrives.
			position = LocationHelper.getSavedPosition();
			latitude = position.getLatitude() + "";
			longitude = position.getLongitude() + "";
		}
	}

	/** 初始化监听器 */
	private void setListener() {
		leida_icon
				.setOnClickListener(new NearFriendRadarClickListener(this));
		lodingView.setOnClickListener(new NearFriendEmptyClickListener(this));
	}

	/** 设置下拉刷新监听 */
	private void setOnRefreshListener() {
		m_PullListView
				.setOnRefreshListener(new NearFriendRefreshListener(this));
	}

	/**
	 * Inflates the list header, shows the small thumbnail of the saved avatar, and stores the
	 * header's tag views and add-tag layout in fields that updateTagVisibility and
	 * setAddTagLayoutListener later use.
	 */
	private View createHeader() {
		View itemView = View.inflate(WerlinkApplication.appContext,
				R.layout.item_find_near_header, null);
		{
			ImageView headIcon_header = (ImageView) itemView
					.findViewById(R.id.headIcon_header);
			String headpath = UserPrefs
					.getInstance(WerlinkApplication.appContext).getHeadpath();
			headIconString = ImageUtils2.getSmallThumbPath(headpath);
			// A blank thumbnail path shows the default avatar drawable instead of calling the
			// image loader.
			if (JsonResponseUtils.isBlank(headIconString)) {
				headIcon_header.setImageResource(R.drawable.img_head_310);
			} else {
				ImageLoader.getInstance().displayImage(headIconString, headIcon_header, headImageOptions);
			}
			LogUtils.logErrorWithTag(logTag4, "\u672c\u5730\u7684\u5934\u50cf\u5730\u5740\uff1a" + headpath
					+ "\n"
					+ " \u53d8\u5c0f\u7684\u5730\u5740\uff1a" + headIconString);
			TextView nickName_header = (TextView) itemView
					.findViewById(R.id.nickName_header);
			if (TextUtils.isEmpty(nickNameString)) {
				nickName_header.setText(userId);
			} else {
				nickName_header.setText(nickNameString);
			}
			addTagLayout = (RelativeLayout) itemView
					.findViewById(R.id.addTag_nearFriend_header);
			interests1_header = (TextView)itemView.findViewById(R.id.interests1_header);
			interests2_header = (TextView)itemView.findViewById(R.id.interests2_header);
			job_header = (TextView)itemView.findViewById(R.id.job_header);
			// Each view gets its own listener instance; the switch in onClick picks the action by
			// view id.
			interests1_header.setOnClickListener(new TagClickListener());
			interests2_header.setOnClickListener(new TagClickListener());
			job_header.setOnClickListener(new TagClickListener());
		}
		{
			// Cleared first so that a second call does not add duplicates and shift the index
			// mapping.
			headerTagViews.clear();
			headerTagViews.add(interests1_header);
			headerTagViews.add(interests2_header);
		}
		{
			address = (TextView) itemView
					.findViewById(R.id.address_header);
		}
		return itemView;
	}
	
	/**
	 * Opens SameTagActivity with the tapped tag text under "tagString", plus an "interestTag" or
	 * "proTag" extra whose value equals its key, marking the tag kind. The list-row ids are
	 * handled too, so the same class serves row tag views it is attached to.
	 */
	private class TagClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The cast assumes every view given this listener is a TextView.
			String tag = ((TextView)v).getText().toString();
			switch (v.getId()) {
			case R.id.interests1_header:
				LogUtils.logErrorWithTag(logTag4, "header\u4e2d\u7684\u5174\u8da31\u6807\u7b7e\u88ab\u70b9\u51fb");
				Intent mIntent = new Intent(NearFriendActivity.this,
						SameTagActivity.class);
				mIntent.putExtra("tagString", tag);
				mIntent.putExtra("interestTag", "interestTag");
				startActivity(mIntent);
				return;
			case R.id.interests2_header:
				LogUtils.logErrorWithTag(logTag4, "header\u4e2d\u7684\u5174\u8da32\u6807\u7b7e\u88ab\u70b9\u51fb");
				Intent intent1 = new Intent(NearFriendActivity.this,
						SameTagActivity.class);
				intent1.putExtra("tagString", tag);
				intent1.putExtra("interestTag", "interestTag");
				startActivity(intent1);
				return;
			case R.id.job_header:
				LogUtils.logErrorWithTag(logTag4, "header\u4e2d\u7684\u5de5\u4f5c\u6807\u7b7e\u88ab\u70b9\u51fb");
				Intent intent2 = new Intent(NearFriendActivity.this,
						SameTagActivity.class);
				intent2.putExtra("tagString", tag);
				intent2.putExtra("proTag", "proTag");
				startActivity(intent2);
				return;
			case R.id.interests1_nearLv:
				Intent intent = new Intent(NearFriendActivity.this,
						SameTagActivity.class);
				intent.putExtra("tagString", tag);
				intent.putExtra("interestTag", "interestTag");
				startActivity(intent);
				return;
			case R.id.interests2_nearLv:
				Intent intent3 = new Intent(NearFriendActivity.this,
						SameTagActivity.class);
				intent3.putExtra("tagString", tag);
				intent3.putExtra("interestTag", "interestTag");
				startActivity(intent3);
				return;
			case R.id.job_nearLv:
				Intent intent4 = new Intent(NearFriendActivity.this,
						SameTagActivity.class);
				intent4.putExtra("tagString", tag);
				intent4.putExtra("proTag", "proTag");
				startActivity(intent4);
				return;
			default:
				return;
			}
		}
	}

	/** 根据存在标签，设置header中标签的可点击性 */
	private void updateTagClickable(){
		{
			Log.d(logTag4, "\u5934\u90e8\u6807\u7b7e\u70b9\u51fb\u65b9\u6cd5");
			job_header.setClickable(false);
			interests1_header.setClickable(false);
			interests2_header.setClickable(false);
			Log.d(logTag4, "nearFriendsList\u957f\u5ea6----"+nearFriends.size());
		}
		for (int i = 0; i < nearFriends.size(); i++) {
			if(!JsonResponseUtils.isBlank(proTag) && proTag.equals(nearFriends.get(i).getProtag())){
				job_header.setClickable(true);
			}
			for (int j = 0; j < interestTagArray.length; j++) {
				if(!JsonResponseUtils.isBlank(interestTags) && interestTagArray[j].equals(nearFriends.get(i).getInteresttag1())){
					headerTagViews.get(j).setClickable(true);
				}
				if (!JsonResponseUtils.isBlank(interestTags) && interestTagArray[j].equals(nearFriends.get(i).getInteresttag2())) {
					headerTagViews.get(j).setClickable(true);
				}
			}
		} 
	}
	/** 设置header中的标签和添加标签的布局 */
	private void updateTagVisibility() {
		interests1_header.setVisibility(View.GONE);
		interests2_header.setVisibility(View.GONE);
		job_header.setVisibility(View.GONE);
		if (JsonResponseUtils.isBlank(interestTags) && JsonResponseUtils.isBlank(proTag)) {
			addTagLayout.setVisibility(View.VISIBLE);
		} else {
			addTagLayout.setVisibility(View.GONE);
			if (!JsonResponseUtils.isBlank(proTag)) {
				job_header.setVisibility(View.VISIBLE);
				job_header.setText(proTag);
			} else {
				job_header.setVisibility(View.GONE);
			}
			// With only proTag set, the array is the single empty entry from splitting "", so no
			// interest view is shown.
			for (int i = 0; i < interestTagArray.length; i++) {
				LogUtils.logErrorWithTag(logTag4, "\u5174\u8da3\u6807\u7b7e\uff1a"+interestTagArray.length + "\u4e2a\uff0c\u5206\u522b\u662f\uff1a"+
						interestTagArray[i] + "!!!");
				if (!JsonResponseUtils.isBlank(interestTagArray[i])) {
					headerTagViews.get(i).setVisibility(View.VISIBLE);
					headerTagViews.get(i).setText(interestTagArray[i]);
				}
			}
		}
	}

	/** 设置个人信息中的三个标签 */
	private void updateInterestTags() {
		interests1.setVisibility(View.GONE);
		interests2.setVisibility(View.GONE);
		job.setVisibility(View.GONE);
		if ((interestTags != null && !interestTags.equals(""))
				|| (proTag != null && !proTag.equals(""))) {
			threeTagsLayout.setVisibility(View.VISIBLE);
			if (!JsonResponseUtils.isBlank(proTag)) {
				job.setVisibility(View.VISIBLE);
				job.setText(proTag);
			}
			for (int i = 0; i < interestTagArray.length; i++) {
				if (!JsonResponseUtils.isBlank(interestTagArray[i])) {
					tagViews.get(i).setVisibility(View.VISIBLE);
					tagViews.get(i).setText(interestTagArray[i]);
				}
			}
		} else {
			threeTagsLayout.setVisibility(View.GONE);
		}
	}

	/** 请求个人基本信息 */
	private void requestAroundFriends() {
		// A disabled GPS only brings up a prompt; the profile request and location updates still
		// start.
		if (!NetworkUtils.isGpsEnabled(WerlinkApplication.appContext)) {
			GpsDialogHelper mGpsDialogHelper = new GpsDialogHelper();
			mGpsDialogHelper.showGpsDialog(this);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", userId);
		// Request code 2 sends the reply to the profile branch of httpRequestCallBack.
		com.sybetor.welink.http.HttpRequest.sendRequest("user/getinfo.do",
				params, this, 2);
		// 启动定位监听
		startLocationListener();
	}

	/** * [弹出对话框提示用户打开GPS ] */

	public void showOpenGpsDialog() {
		// 获取布局
		View view = View.inflate(getApplicationContext(),
				R.layout.open_gps_nearfriend, null);
		// 创建对话框
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		// Shown before setContentView so the custom layout replaces the alert's own content
		// instead of being overwritten when the dialog is first created.
		dialog.show();
		// 设置可点击的按钮
		Button ok_openGps = (Button) view.findViewById(R.id.ok_openGps);
		ok_openGps.setOnClickListener(new NearFriendDialogDismissListener(this,
				dialog));
		// 将自定义的布局文件设置给dialog
		dialog.setContentView(view);

		// 获取窗口管理器
		WindowManager m = getWindowManager();
		int width = m.getDefaultDisplay().getWidth(); // 获取屏幕宽度，单位为像素
		// 获取对话框所在的窗体
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// 根据比例适当缩放
		int padding = DensityUtil.dip2px(getApplicationContext(), 28);
		// Leaves 28dp on each side; on a 1080px-wide screen at density 3 the padding is 84px, so
		// the dialog is 1080 - 168 = 912px wide.
		lp.width = width - padding - padding; // 宽度
		dialogWindow.setAttributes(lp);
	}

	/** 定制Toast */
	final void showToast(String message) {

		View itemView = View.inflate(this.getApplicationContext(),
				R.layout.item_find_near_toast, null);
		TextView toastTv = (TextView) itemView
				.findViewById(R.id.toastTv_itemNearToast);
		toastTv.setText(message);
		Toast toast = new Toast(getApplicationContext());
		toast.setView(itemView);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();

	}

	/** 定制添加标签的Toast */
	private void showAddTagToast() {
		View itemView = View.inflate(this.getApplicationContext(),
				R.layout.toast_add_tag, null);
		Toast toast = new Toast(getApplicationContext());
		toast.setView(itemView);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	/** 启动客户端的后台定位监听 */
	final void startLocationListener() {
		Log.d(logTag4, "\u5b9a\u4f4d\u76d1\u542cgetMyLoc2");
		LocationScheduler.startAutoLocation(new NearFriendLocationListener(this), this);
	}

	@Override
	public void httpRequestCallBack(String response, int requestCode) {
		DialogUtils.dismissDialog();
		m_PullListView.onRefreshComplete();
		// onDestroy sets nearFriends to null, so a response that arrives after destruction is
		// dropped here.
		if (nearFriends == null) {
			return;
		}
		// Request code 1 carries a page of nearby people: the radar stops and slides away, then
		// the page is parsed.
		if (requestCode == 1) {
			if (response != null) {
				failLayout_loading.setVisibility(View.GONE);
				stopRadarAnimation();
				leida1_circle.setVisibility(View.GONE);
				leida2_circle.setVisibility(View.GONE);
				
				// Moves the radar container up by 34% of its own height over 300 ms; setFillAfter
				// keeps it at the end position.
				TranslateAnimation animation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, -0.34f);
				animation.setDuration(300);
				animation.setFillAfter(true);
				leida_nearFriend.startAnimation(animation);
				animation.setAnimationListener(new NearFriendAnimationListener(this, animation));

				if (response != null) {
					failLayout_loading.setVisibility(View.GONE);
					Log.d(logTag4, "endPage = " + pageSize
							+ ",  \u7b2c" + requestCount + "\u6b21\u8bf7\u6c42\u9644\u8fd1\u597d\u53cb\uff1a--" + response);
					parseNearFriends(response);
					DialogUtils.dismissDialog();
				} else {
					failLayout_loading.setVisibility(View.VISIBLE);
					failImg_loading.setImageResource(R.drawable.img_loadingfail);
					stopRadarAnimation();
					ToastUtils.show("\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
				}
			} else {
				// A null response shows the fail image and a toast.
				failLayout_loading.setVisibility(View.VISIBLE);
				failImg_loading.setImageResource(R.drawable.img_loadingfail);
				stopRadarAnimation();
				ToastUtils.show("\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
			}
		}

		// Request code 2 is the user's own profile; only code "200" with a response object holding
		// a data array is applied, and the first element supplies the tags and avatar path.
		if (requestCode == 2) {
			if (response != null) {
				Log.d(logTag4, "\u4e2a\u4eba\u4fe1\u606f\uff1a" + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					String code = jsonObject.getString("code");
					if (code.equals("200")) {
						Object response2 = jsonObject.get("response");
						if (response2 instanceof JSONObject) {
							JSONObject object = (JSONObject) response2;
							Object data = object.get("data");
							if (data instanceof JSONArray) {
								JSONArray dataArr = (JSONArray) data;
								LogUtils.logErrorWithTag(logTag4, "dataArr\u662f\u4e0d\u662f\u7a7a\u7684\uff1a"
										+ dataArr.toString());
								List<UserInfoBean> userInfoList = JSON
										.parseArray(dataArr.toString(),
												UserInfoBean.class);
								interestTags = userInfoList.get(0)
										.getInterest();
								proTag = userInfoList.get(0)
										.getProfessional();
								headIconString = userInfoList.get(0)
										.getHeadpath();
								Log.d(logTag4, "\u670d\u52a1\u5668\u7aef\u83b7\u53d6\u7684\u5174\u8da3\u548c\u5de5\u4f5c\u6807\u7b7e\u548c\u5934\u50cf\u5730\u5740 \uff1a"
										+ interestTags + "   ," + proTag + "  ,\u5730\u5740\uff1a"
										+ headIconString);
								// Values are written to UserPrefs and then read back, so the views
								// show what UserPrefs now holds.
								UserPrefs.getInstance().setCareerlabel(proTag);
								UserPrefs.getInstance().setInterestlabel(interestTags);

								UserPrefs.getInstance().setHeadpath(headIconString);

								interestTags = UserPrefs.getInstance(
										WerlinkApplication.appContext)
										.getInterestlabel();
								// Re-split here because the tag views below index into
								// interestTagArray.
								interestTagArray = interestTags.split("\u3001");

								proTag = UserPrefs.getInstance(
										WerlinkApplication.appContext)
										.getCareerlabel();
								Log.d(logTag4, "\u672c\u5730\u7684interestTags--"+interestTags
										+"proTag--"+proTag);

								// Rebuilt so that index 0 and 1 line up with the interest tag
								// array, as updateInterestTags expects.
								if (tagViews != null) {
									tagViews.clear();
								}
								tagViews.add(interests1);
								tagViews.add(interests2);
								// 更新个人信息中的标签
								updateInterestTags();
								// 修改个人信息头像地址
								headIconString = UserPrefs.getInstance(
										WerlinkApplication.appContext)
										.getHeadpath();
								// The thumbnail path is derived again from the stored avatar path
								// before display.
								headIconString = ImageUtils2.getSmallThumbPath(headIconString);
								ImageLoader.getInstance().displayImage(headIconString, headIcon, headImageOptions);
								// 更新header中的标签信息
								updateTagVisibility();
							}
						}
					} else if (code.equals("10009")) {
						failLayout_loading.setVisibility(View.VISIBLE);
						failImg_loading.setImageResource(R.drawable.img_loadingfail);
						stopRadarAnimation();
						ToastUtils.show("\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/** 启动异步任务，定位倒计时 */
	public void startBackgroundTask() {
		// Runs AddressCountdownTask on a new plain thread on each call.
		new Thread(new AddressCountdownTask(this)).start();
	}

	/** 存储点击差号的状态 */
	void storePriveFlag(boolean flag) {
		// commit writes synchronously, so the flag is on disk when this returns.
		SharedPreferences pref = getSharedPreferences(prefsName, MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("isShow", flag);
		editor.commit();
	}

	/** 读取点去差号的状态 */
	final boolean isShow() {
		SharedPreferences pref = getSharedPreferences(prefsName, MODE_PRIVATE);
		// Defaults to true when nothing has been stored yet.
		boolean isShow = pref.getBoolean("isShow", true);
		return isShow;
	}

	/** 设置添加标签的三个事件监听 */
	private void setAddTagLayoutListener() {
		// Three listeners: the translucent background, the add-tag prompt, and the header's
		// add-tag layout.
		layout_toumingBg
				.setOnClickListener(new NearFriendTipDismissListener(this));
		addTagLayout_showAddTag
				.setOnClickListener(new NearFriendAddTagClickListener(this));
		addTagLayout.setOnClickListener(new NearFriendHeaderTagClickListener(this));
	}
	
	/** 创建雷达动画，由缩放和透明度动画组成 */
	private AnimationSet createAnimation() {

		// AnimationSet(true) makes both child animations share the set's interpolator.
		AnimationSet animationSet = new AnimationSet(true);
		// 缩放动画
		float fromXYValue = 1.0f;
		float toXYValue = 4.3f;
		// Scales from 1.0 to 4.3 times size, pivoting at fromXYValue/2 = 0.5 of the view's own
		// width and height, which is its center.
		ScaleAnimation scaleAnimation = new ScaleAnimation(
				fromXYValue,
				toXYValue,
				fromXYValue,
				toXYValue,
				Animation.RELATIVE_TO_SELF,
				fromXYValue/2,
				Animation.RELATIVE_TO_SELF,
				fromXYValue/2);
		scaleAnimation.setDuration(2400L);
		scaleAnimation.setRepeatCount(Animation.INFINITE);//设置无限次播放
		animationSet.addAnimation(scaleAnimation);
		
		// Fades from full opacity to 0.2 while the circle grows.
		Animation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
		scaleAnimation.setDuration(2400L);
		scaleAnimation.setRepeatCount(Animation.INFINITE);//设置无限次播放
		animationSet.addAnimation(alphaAnimation);
		
		return animationSet;
	}

	/** 开始播放雷达图片，分为三个阶段叠加播放 */
	private void startRadarAnimation() {
		leida1_circle.startAnimation(animationSetA);
		// Message 9 is posted 1200 ms later, half of the 2400 ms scale cycle.
		handler.sendEmptyMessageDelayed(9, 1200L);
	}

	/** 清除雷达播放的动画 */
	final void stopRadarAnimation() {
		// Only the two circle views lose their animation; the container's slide is left alone.
		leida1_circle.clearAnimation();
		leida2_circle.clearAnimation();
	}

	/** 解析返回的附近的好友请求接口 */
	private void parseNearFriends(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String code = jsonObject.getString("code");
			if (code.equals("200")) {
				Object response2 = jsonObject.get("response");
				if (response2 instanceof JSONArray) {
					JSONArray jsonArray = (JSONArray) response2;
					List<NearFriends> list = JSON.parseArray(
							jsonArray.toString(), NearFriends.class);
					// Both checks test the same emptiness.
					if (list.isEmpty() || list.size() == 0) {
						if (currentPage == 0) {
							failLayout_loading.setVisibility(View.VISIBLE);
							failImg_loading.setImageResource(R.drawable.img_noinformation);
						} else if (currentPage>=nearFriends.size()) {
							failLayout_loading.setVisibility(View.GONE);
							Toast.makeText(WerlinkApplication.appContext,
									"\u6682\u65e0\u66f4\u591a\u52a0\u8f7d\u5185\u5bb9", Toast.LENGTH_LONG).show();
						}
					} else {
						// Appends rather than replaces, so the list grows page by page and the
						// adapter sees it through the shared list.
						nearFriends.addAll(list);
						m_CircleCommentAdapter.notifyDataSetChanged();
						Log.d(logTag4, "\u89e3\u6790\u4e2d\u8bf7\u6c42\u7684list\u957f\u5ea6" + list.size());
					}
				} else {
					// A success whose response is not an array is handled like an empty page.
					Log.d(logTag4, "response\u7684\u7ed3\u679c\u4e3a\u201c\u201d \uff0cendPage: "
							+ pageSize);
					if (currentPage == 0) {
						failLayout_loading.setVisibility(View.VISIBLE);
						failImg_loading.setImageResource(R.drawable.img_noinformation);
					} else if (currentPage>=nearFriends.size()) {
						failLayout_loading.setVisibility(View.GONE);
						Toast.makeText(WerlinkApplication.appContext,
								"\u6682\u65e0\u66f4\u591a\u52a0\u8f7d\u5185\u5bb9", Toast.LENGTH_LONG).show();
					}
				}
			} else {
				Log.d(logTag4, "code\u4e0d\u662f200");
				// A non-200 code shows the fail image only on the first page, but the failure
				// toast always appears.
				if (currentPage == 0) {
					failLayout_loading.setVisibility(View.VISIBLE);
					failImg_loading.setImageResource(R.drawable.img_loadingfail);

				} else if (currentPage>=nearFriends.size()) {
					failLayout_loading.setVisibility(View.GONE);
				}
				ToastUtils.show("\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
			}
		} catch (JSONException e) {
			Log.e(logTag4, "\u9519\u8bef\u4fe1\u606f" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	private void setTitleBar() {
		LogUtils.logErrorWithTag(logTag4, "setTitleBar() ");
		// The title text is set in code, and the map button, shown here, gets its click handler.
		title.setText("\u9644\u8fd1\u7684\u4eba");
		back.setOnClickListener(new NearFriendBackClickListener(this));
		map.setVisibility(View.VISIBLE);
		map.setOnClickListener(new NearFriendMapClickListener(this));
	}

	/**
	 * A field initializer, so it is built at construction, before initData and createHeader use
	 * it. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888.
	 */
	DisplayImageOptions headImageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_head_310)
			.showImageOnFail(R.drawable.img_head_310)
			.showImageForEmptyUri(R.drawable.img_head_310)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	/**
	 * Built at construction with this activity; it receives the delayed radar message 9.
	 */
	Handler handler = new NearFriendHandler(this);

	String statKey = "fx_fjdr";

	int initialPage = 1;
	/**
	 * Set to false in onDestroy, its only write in this class.
	 */
	boolean isActive = true;

	@Override
	protected void onPause() {
		super.onPause();
		// Saves the scroll position so onResume can restore it.
		SharedPreferences pref = getSharedPreferences(prefsName, MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("listViewPosition", listPosition);
		editor.putInt("listViewTopItem", listTopItem);
		editor.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences pref = getSharedPreferences(prefsName, MODE_PRIVATE);
		// Both default to 0, the top of the list, when nothing has been saved yet.
		listPosition = pref.getInt("listViewPosition", 0);
		listTopItem = pref.getInt("listViewTopItem", 0);
		m_listView.setSelectionFromTop(listPosition, listTopItem);
		// Tags are re-read on every resume so that changes made in another screen show up in the
		// header.
		interestTags = UserPrefs.getInstance(this).getInterestlabel();
		interestTagArray = interestTags.split("\u3001");
		proTag = UserPrefs.getInstance(this).getCareerlabel();
		Log.d(logTag4, "onResume\u4e2d\uff1ainterestTags--"+interestTags+",proTag--"+
				proTag);
		updateTagVisibility();
	}

	/**设置listView的滚动监听*/
	private void setScrollListener() {
		m_listView.setOnScrollListener(new NearFriendScrollListener(this));
	}

	@Override
	protected void onStop() {
		// Stops location updates before the superclass handles the stop.
		LocationScheduler.stopLocation();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Each list is cleared and set to null; the null nearFriends makes httpRequestCallBack
		// ignore late responses.
		isActive = false;
		headerTagViews.clear();
		headerTagViews = null;
		tagViews.clear();
		tagViews = null;
		nearFriends.clear();
		nearFriends = null;
		super.onDestroy();
	}

}
