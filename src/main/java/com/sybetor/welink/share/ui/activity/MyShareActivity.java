/*
 * Shows a scrollable, pull-to-refresh list of one user's shares under a header with cover, avatar
 * and nickname. initData builds the header and adapter, then puts the list into its refreshing
 * state. Results arrive through httpRequestCallBack, which parses the JSON, sorts each page newest
 * first, appends it to the shared shares list and refreshes both header and adapter. The adapter
 * reads that same list directly, so every change to shares is followed by notifyDataSetChanged.
 * Whether the viewed uid equals the logged-in user's id decides the title, the header source and
 * whether the message button is shown.
 */
package com.sybetor.welink.share.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.search.ui.view.MyImgs;
import com.sybetor.welink.login.ui.view.RoundImageView;
import com.sybetor.welink.share.domain.Share;
import com.sybetor.welink.share.engine.ShareEngine;
import com.sybetor.welink.utils.BeanFactory;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 说说界面
 */
@DbColumn(index = R.layout.my_share) 
public class MyShareActivity extends BaseActivity implements HttpRequest.HttpCallback{

	/** 头部布局：返回  */
	@DbColumn(index = R.id.iv_my_share_return) 
	private ImageView returnButton;
	
	/** 头部布局：消息通知  */
	@DbColumn(index = R.id.iv_my_share_message) 
	private ImageView messageButton;
	
	/** 头部布局：标题   */
	@DbColumn(index = R.id.tv_title) 
	private TextView titleText;
	
	/** 下拉刷新  ListView  */
	@DbColumn(index = R.id.lv_my_share) 
	private PullToRefreshListView listView;
	
	
	
	/** ListView  Adapter   */
	private ShareListAdapter adapter;
	
	/** 说说对象临时变量   */
	private List<Share> shares = new ArrayList<Share>();
	
	/** 说说引擎类   */
	private ShareEngine shareEngine;
	
	/**
	 * Id of the user whose shares are listed, taken from the "uid" intent extra; it is compared
	 * with the logged-in user's id to tell the own page from someone else's.
	 */
	String uid ;
	
	/** 头部布局：封面   */
	private ImageView coverImage;
    
    /** 头部布局：头像  */
    private RoundImageView headImage;
    
    /** 头部布局：昵称   */
    private TextView nickNameText;
    
    /** 头部listView 圆条布局   */
    private LinearLayout headRoundLayout;
	
    /** 头部listView 圆条左边距   */
	private int leftMargin;
	
	  /** 头像显示参数类   */
	private DisplayImageOptions headOptions;
	
  	/** 封面显示参数类   */
  	private DisplayImageOptions coverOptions;
  	
  	/** 头部布局监听类   */
  	private TitleBarClickListener clickListener;
	
	@Override
	protected void initData() {
		super.initData();
		// Both option sets show the same placeholder while loading, on failure and for an empty
		// URI, so the header never shows a blank image.
		headOptions = new DisplayImageOptions.Builder()
		  		.showImageOnLoading(R.drawable.img_head_310)           //下载中过程中显示图片 
		  		.showImageOnFail(R.drawable.img_head_310)            //下载时发生错误时显示图片 
		  		.cacheInMemory(true)                                //缓存图片到内存中 
		  		.showImageForEmptyUri(R.drawable.img_head_310)       //图片URL为空或是错误的时候显示图片 
		  		.cacheOnDisk(true)                                  //缓存图片到文件中 
		  		.bitmapConfig(Bitmap.Config.RGB_565)                //使用RGB_565会比使用ARGB_8888少消耗2倍的内存    (默认为 ARGB_8888) 
		  		.build();
		
		coverOptions = new DisplayImageOptions.Builder()
		  		.showImageOnLoading(R.drawable.img_cover_personal)           		//下载中过程中显示图片 
		  		.showImageOnFail(R.drawable.img_cover_personal)            			//下载时发生错误时显示图片 
		  		.cacheInMemory(true)                                				//缓存图片到内存中 
		  		.showImageForEmptyUri(R.drawable.img_cover_personal)       			//图片URL为空或是错误的时候显示图片 
		  		.cacheOnDisk(true)                                  				//缓存图片到文件中 
		  		.bitmapConfig(Bitmap.Config.RGB_565)                				//使用RGB_565会比使用ARGB_8888少消耗2倍的内存    (默认为 ARGB_8888) 
		  		.build();
		
		shareEngine = BeanFactory.createBean(ShareEngine.class);
		
		clickListener = new TitleBarClickListener();
		
		
		// The "uid" extra is required, because equals is later called on it and a missing extra
		// would throw.
		uid = getIntent().getStringExtra("uid");
		
		// The header is inflated and added before setAdapter, since older ListView versions reject
		// header views added after an adapter is set.
		ListView refreshableView = listView.getRefreshableView();
		View view = View.inflate(this, R.layout.my_share_head, null);
		headImage = (RoundImageView) view.findViewById(R.id.iv_my_share_head);
		nickNameText = (TextView) view.findViewById(R.id.tv_my_share_nick);
		coverImage = (ImageView) view.findViewById(R.id.iv_my_share_cover);
		headRoundLayout = (LinearLayout) view.findViewById(R.id.ll_my_share_head_round);
		
		// Listeners are installed after clickListener is created, because initListeners hands that
		// instance to both header buttons.
		initListeners();
		
		refreshableView.addHeaderView(view);
		refreshableView.setDividerHeight(0);
		
		// For the user's own page the header is filled at once from the stored profile; for
		// another user it waits for the first loaded share.
		if(uid.equals(UserPrefs.getInstance().getUserId())){
    		titleText.setText("我的分享");
    		ImageLoader.getInstance().displayImage(ImageUtils2.getSmallThumbPath(UserPrefs.getInstance().getHeadpath()), headImage, headOptions);
    		ImageLoader.getInstance().displayImage(ImageUtils2.getLargeThumbPath(UserPrefs.getInstance().getCoverpath()), coverImage, coverOptions);
    		nickNameText.setText(UserPrefs.getInstance().getNickname());
    	}else{
    		messageButton.setVisibility(View.GONE);
    	}
		
		// Reads the round strip's left margin from its layout params; here it is only logged.
		leftMargin = ((ViewGroup.MarginLayoutParams) headRoundLayout.getLayoutParams()).leftMargin;
		
		LogUtils.logInfo("圆条的左边距  ：" + leftMargin);
		adapter = new ShareListAdapter();
		listView.setAdapter(adapter);
		// Starting in the refreshing state makes the first load run through the refresh listener
		// instead of a separate request call.
		listView.setRefreshing(true);
		
	}
	
	/**
	 * 初始化监听事件
	 */
	protected void initListeners() {
		super.initListener();
		returnButton.setOnClickListener(clickListener);
		messageButton.setOnClickListener(clickListener);
		// BOTH allows pull-down to reload and pull-up to load more; the label calls pass (false,
		// true) so only the bottom loading layout gets the "load more" texts.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		listView.setOnRefreshListener(new MyShareRefreshListener(this));
	}
	
	/** 第一次请求数据的页码  */
	private final int initialPage = 0;
	
	/** 加载更多偏移参数   */
	int offset = 0;
	
	/** 加载信息的数量  */
	int pageSize = 20;
	
	/** 当前Listview刷新页数 */
	int pageNo = 0;
	
	/**
	 * 按时间从新到旧排序后加入列表，每个新日期的第一条做标记
	 */
	private void sortAndAddShares(List<Share> shares2) {
		// Exchange sort into descending time order, done in place on the parsed list; for example
		// times 5, 9, 7 become 9, 7, 5.
		if(shares2 != null){
			for (int i = 0; i < shares2.size() - 1; i++) {
				for (int j = i + 1; j < shares2.size(); j++) {
					
					Share share = shares2.get(i);
					Share share2 = shares2.get(j);
					
					long time1 = share.getTime();
					long time2 = share2.getTime();
					
					if(time1 < time2){
						shares2.set(i, share2);
						shares2.set(j, share);
					}
				}
			}
			// timePoint restarts as empty on each call, so the first share of every page is marked
			// even when it falls on the same day as the last share already shown.
			String timePoint = "";
			for (int i = 0; i < shares2.size(); i++) {
				Share share = shares2.get(i);
				String content = TimeUtils.formatDay(share.getTime());
				// Marks only the first share of each formatted day; for sorted shares on days A,
				// A, B, the first A and the B get setBoolean1(true) while the second A does not.
				if(!timePoint.equals(content)){
					timePoint = content;
					share.setBoolean1(true);
					shares.add(share);
				}else{
					shares.add(share);
				}
				System.out.println(share.toString());
			}
		}
	}

	@Override
	public void httpRequestCallBack(String result, int code) {
		// Only code 0 is handled; any other code falls through with no action.
		switch (code) {
		case 0:
			try {
				if(result != null && !result.equals("")){
					JSONObject jsonObject = JSON.parseObject(result);
					// A missing "code" or "response" key throws here, and the catch below only
					// prints the stack trace.
					String parseCode = jsonObject.get("code").toString();
					
					if(parseCode.equals("200")){
						String response = jsonObject.get("response").toString();
						if(!response.equals("")){
							// pageNo 1 is treated as a fresh load, so the old items are dropped
							// before the new page is appended.
							if(pageNo == 1){
								shares.clear();
								adapter.notifyDataSetChanged();
							}
							List<Share> shareCards = shareEngine.parseShareCards(response);
							sortAndAddShares(shareCards);
							if(shares.size() > 0){
								if(adapter == null){
									adapter = new ShareListAdapter();
								}
								// After sorting, the first item is the newest share, so its
								// wallpaper becomes the cover and, for another user, its nickname
								// and avatar fill the header.
								Share share = shares.get(0);
								ImageLoader.getInstance().displayImage(ImageUtils2.getLargeThumbPath(share.getWallPaperUrl()), coverImage, coverOptions);
								
								if(uid.equals(UserPrefs.getInstance().getUserId())){
						    		titleText.setText("我的分享");
						    		ImageLoader.getInstance().displayImage(ImageUtils2.getSmallThumbPath(UserPrefs.getInstance().getHeadpath()), headImage, headOptions);
						    		nickNameText.setText(UserPrefs.getInstance().getNickname());
						    	}else{
						    		messageButton.setVisibility(View.GONE);
						    		titleText.setText((share.getNickName() + "的分享".trim()));
						    		nickNameText.setText(share.getNickName());
						    		ImageLoader.getInstance().displayImage(ImageUtils2.getSmallThumbPath(share.getHeadPath()), headImage, headOptions);
						    	}
								adapter.notifyDataSetChanged();
							}
						}else{
							// An empty response on page 2 shrinks the paging values by 20; with
							// pageSize 20, offset becomes 0 and pageSize becomes 0, and a "no more
							// data" notice is shown.
							if(pageNo == 2){
								offset = pageSize - 20;
								pageSize -= 20;
								WerlinkApplication.getInstance().showError("没有更多数据");
							}
						}
					}
				}else{
					LogUtils.logInfo("请求失败    ~~~~");
					listView.onRefreshComplete();
				}
				// Reached after any non-throwing parse, so the pull indicator is closed whether or
				// not data was added.
				listView.onRefreshComplete();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	/**
	 * One listener serves both header buttons and picks the action from the clicked view's id.
	 */
	private class TitleBarClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			/**返回*/
			case R.id.iv_my_share_return:
				finish();
				break;
				
			/**消息通知*/
			case R.id.iv_my_share_message:
				
				Intent intent = new Intent(MyShareActivity.this, ShareNewsActivity.class);
				MyShareActivity.this.startActivity(intent);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Reads shares directly, so its row count always matches the list the callback fills.
	 */
	class ShareListAdapter extends BaseAdapter{
		final MyShareActivity activity = MyShareActivity.this;

		@Override
		public int getCount() {
			return shares.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return fixed values; rows are bound from shares by position in
			// getView.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
			ViewHolder holder = null;
			
			// Rows are recycled through a ViewHolder stored as the view tag, so every branch below
			// must reset any visibility or image a previous share may have left.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = View.inflate(MyShareActivity.this, R.layout.my_share_listview_item, null);
				holder.timeText = (TextView) convertView.findViewById(R.id.tv_my_share_listview_item_time);
				holder.contentText = (TextView) convertView.findViewById(R.id.tv_my_share_listview_item_content);
				holder.nickText = (TextView) convertView.findViewById(R.id.tv_original_my_share_nick);
				holder.originalContentText = (TextView) convertView.findViewById(R.id.tv_original_my_share_content);
				holder.picsView = (MyImgs) convertView.findViewById(R.id.iv_my_share);
				holder.purlImage = (ImageView) convertView.findViewById(R.id.iv_my_share_listview_item_purl);
				holder.originalLayout = (LinearLayout) convertView.findViewById(R.id.ll_original_my_share_listview_item);
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_my_share_listview_item);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			Share share = shares.get(position);
			holder.timeText.setText(TimeUtils.formatTime(Long.valueOf(share.getTime())));
			holder.contentText.setText(share.getTextContent());
			String sharePics = share.getSharePics();
			
			List<String> shareImgPaths = new ArrayList<String>();
			if(sharePics != null && !sharePics.equals("")){
				// A comma-separated string such as "a.jpg,b.jpg" gives two image paths; split
				// drops trailing empty entries.
				String[] pics = sharePics.split(",");
				for (int i = 0; i < pics.length; i++) {
					shareImgPaths.add(pics[i]);
					LogUtils.logInfo("图片     " + pics[i]);
				}
			}
			
			// getReleaseTextContent and getNoexists must not be null, since equals is called on
			// them directly.
			if(share.getReleaseTextContent().equals("")){
				holder.originalLayout.setVisibility(View.GONE);
			}
			
			// A share that points to an original post (release id or sh id present) shows the
			// quoted block with the original author, and tapping it opens that original.
			if(((share.getReleaseId() != null && !share.getReleaseId().equals("")) || (share.getShId() != null && !share.getShId().equals("")))){
				
				holder.originalLayout.setVisibility(View.VISIBLE);
				holder.nickText.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(ImageUtils2.getSmallThumbPath(share.getReleasePurl()), holder.purlImage);
				holder.originalContentText.setText(share.getReleaseTextContent());
				holder.nickText.setText("@" + share.getReleaseNickName());
				holder.originalLayout.setOnClickListener(new MyShareItemClickListener(this, share));
			}else if(share.getNoexists().equals("1")){
				holder.originalLayout.setVisibility(View.VISIBLE);
				holder.nickText.setVisibility(View.GONE);
				ImageLoader.getInstance().cancelDisplayTask(holder.purlImage);
				holder.purlImage.setImageDrawable(null);
				holder.originalLayout.setOnClickListener(null);
				holder.originalLayout.setClickable(false);
				holder.originalContentText.setText("此链接已经被删除");
			}else{
				holder.originalLayout.setVisibility(View.GONE);
			}
			
			// New listeners are attached on every bind so each one holds the share currently shown
			// in this row.
			holder.itemLayout.setOnClickListener(new MyShareDetailsClickListener(this, share));
			holder.picsView.showImages(shareImgPaths, share.getPos());
			holder.picsView.setClickListener(new MyShareImageListener(this));
			
			return convertView;
		}
		
		private class ViewHolder{
			private TextView timeText;
			private TextView contentText;
			private TextView nickText;
			private TextView originalContentText;
			private MyImgs picsView;
			private ImageView purlImage;
			private LinearLayout originalLayout;
			private LinearLayout itemLayout;
		}
	}
	
}
