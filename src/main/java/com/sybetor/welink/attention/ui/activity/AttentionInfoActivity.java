/*
 * Shows the releases under one tag, whose sid comes from the intent, in a pull-to-refresh list.
 * initData first fills the list from rows cached in AttReleaseDao, then starts a refresh that
 * requests release/browseinfobysid.do. httpRequestCallBack parses the reply: on a first load or
 * pull-down it replaces the list and rewrites the cache for that sid, and on a pull-up it appends.
 * The paging fields start, end and loadMode are shared with AttentionRefreshListener, which sets
 * them before each request. AttentionInfoAdapter renders each release, and sibling listener
 * classes receive row and image taps.
 */
package com.sybetor.welink.attention.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.attention.domain.AttRelease;
import com.sybetor.welink.attention.engine.impl.AtentionEngineImpl;
import com.sybetor.welink.database.dao.impl.AttReleaseDao;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.map.ui.activity.MapDistributionActivity;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.adapter.FieldMapParser;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.search.ui.view.MyImgs;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DbColumn(index=R.layout.attention_info)
public class AttentionInfoActivity extends BaseActivity implements HttpRequest.HttpCallback{
	
	private String logTag2 = "AttentionInfoActivity";
	
	@DbColumn(index=R.id.iv_attention_info_return)
	private ImageView returnImage;
	@DbColumn(index=R.id.iv_attention_info_loadingfail)
	private ImageView loadingFailImage;
	@DbColumn(index=R.id.pb)
	private ProgressBar progressBar;
	@DbColumn(index=R.id.iv_map)
	private ImageView mapImage;
	@DbColumn(index=R.id.lv_attention_info)
	private PullToRefreshListView listView;
	
	private List<AttRelease> releases;
	private AttentionInfoClickListener clickListener;
	private AttentionInfoAdapter adapter;
	String sid;
	private DisplayImageOptions displayOptions;
	UserPrefs user;
	
	/**
	 * start and end form the row window sent with each request. A pull-up slides it 20 rows
	 * forward, so 0–20 becomes 20–40.
	 */
	int start = 0;
	int end = 20;
	int loadMode = 0;// 0-第一次加载 1-下拉刷新 2-上拉加载更多
	
	@Override
	protected void initData() {
		super.initData();
		//统计
		MobclickAgent.onEvent(this, "wdgz_gy");
		// These are the avatar display options: one placeholder serves the loading, failure and
		// empty-URI cases, and images are cached on disk but not in memory.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_head_310)
		.showImageOnFail(R.drawable.img_head_310)
		.showImageForEmptyUri(R.drawable.img_head_310)
		.cacheInMemory(false)//在内存中不做缓存
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)//图像解码类型
		.build();
		
		releases = new ArrayList<AttRelease>();
		
		clickListener = new AttentionInfoClickListener();
		
		sid = getIntent().getStringExtra("sid");
		
		user = UserPrefs.getInstance(this);
		
		//加载数据库
		List<AttRelease> dbReleases = new AttReleaseDao(this).query("attRelease", null, "attReleaseAttentionId=?", new String[]{sid}, null, null, null);
		// Cached rows for this sid appear at once and are replaced when a first-load or pull-down
		// response parses to a non-null list.
		releases.addAll(dbReleases);
		
		setListeners();
		
		//去掉列表分割线
		listView.getRefreshableView().setDividerHeight(0);
		
		adapter = new AttentionInfoAdapter();
		listView.setAdapter(adapter);
		
		// This only puts the list into its refreshing state and sends no request itself, so
		// setListeners must run first to register the refresh listener.
		listView.setRefreshing(true);
		listView.setOnItemClickListener(new AttentionItemClickListener(this));
		
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("wdgz_gy");
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("wdgz_gy");
		LogUtils.logErrorWithTag(logTag2, "友盟MobclickAgent.onPageEnd");
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(releases != null){
			releases=null;
		}
	}
	
	private void setListeners(){
		returnImage.setOnClickListener(clickListener);
		mapImage.setOnClickListener(clickListener);
		loadingFailImage.setOnClickListener(clickListener);
		
		// BOTH enables pull-down refresh at the top and pull-up loading at the bottom.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// The arguments (false, true) select only the bottom loading layout, so these labels apply
		// to pull-up and not pull-down.
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		
		listView.setOnRefreshListener(new AttentionRefreshListener(this));
	}
	
	@Override
	public void httpRequestCallBack(String json, int tag) {
		/*
		 * tag  0-加载列表
		 */
		switch (tag) {
		case 0:
			// onDestroy nulls releases, so a response that arrives after the activity is destroyed
			// is dropped here.
			if(releases == null){
				break;
			}
			progressBar.setVisibility(View.GONE);
			
			// A null result is treated as "no data", which triggers the paging rollback in the
			// else branch.
			List<AttRelease> requestReleases = AtentionEngineImpl.parseAttReleases(json,sid);
			
			if(requestReleases != null){
				
				// First load (0) and pull-down (1) replace the list, while pull-up (2) keeps the
				// existing rows and appends the new page after them.
				if(loadMode == 1 || loadMode == 0){
					releases.clear();
				}
				
				for (int i = 0; i < requestReleases.size(); i++) {
					AttRelease release = requestReleases.get(i);
					releases.add(release);
				}
				
				if(loadMode == 1 || loadMode == 0){
					//更新数据库
					AttReleaseDao dao = new AttReleaseDao(this);
					// The cache for this sid is wiped and then rebuilt from the full in-memory
					// list, so it mirrors exactly what is displayed.
					dao.delete("attRelease", "attReleaseAttentionId=?", new String[]{sid});
					for (int i = 0; i < releases.size(); i++) {
						AttRelease release = releases.get(i);
						//看看原来数据有没有
						List<AttRelease> dbAttReleases = dao.query("attRelease", null, "attReleaseAttentionId=? and attReleaseId=?", new String[]{release.getAttReleaseAttentionId(),release.getAttReleaseId()}, null, null, null);
						// The lookup skips a release whose id is already stored, so if the reply
						// lists the same id twice, only the first copy is inserted.
						if(dbAttReleases.size()==0){
							dao.insert(release);
						}
						
					}
				}
				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			}else{
				if(loadMode == 2){
					// This undoes the failed pull-up's advance. After start=20 and end=40 it
					// leaves start=20 and end=20, so the next pull-up asks for 20–40 again.
					start = end - 20;
					end -= 20;
					WerlinkApplication.getInstance().showError("暂无更多加载内容");
				}
				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			}
			
			// The refresh is completed on both branches so the loading header or footer always
			// closes.
			listView.onRefreshComplete();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Handles taps on the return button, the map button and the load-failure image.
	 */
	private class AttentionInfoClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.iv_attention_info_return:
				AttentionInfoActivity.this.finish();
				break;
			case R.id.iv_map:
				Intent intent = new Intent(AttentionInfoActivity.this, MapDistributionActivity.class);
				intent.putExtra("distribution_type", 6);
				intent.putExtra("page", 1);
				// The live list reference is placed in a static field before launch, so
				// MapDistributionActivity reads the same list object this screen holds.
				MapDistributionActivity.attReleases = releases;
				startActivity(intent);
				break;
			case R.id.iv_attention_info_loadingfail:
				// The request is sent only while the failure image is showing. Hiding it first
				// stops repeated taps from sending duplicate requests, and the request asks for
				// the first window, 0–20, with tag 0.
				if(loadingFailImage.getVisibility() == View.VISIBLE){
					loadingFailImage.setVisibility(View.GONE);
					Map<String, String> map = new HashMap<String, String>();
					map.put("uid", user.getUserId());
					map.put("sid", sid);
					map.put("start", String.valueOf(0));
					map.put("end", String.valueOf(20));
					HttpRequest.sendRequest("release/browseinfobysid.do", map, AttentionInfoActivity.this, 0);
				}
				break;
			}
		}
		
	}
	
	
//	 根据某一标签的动态信息API
//	 请求：release/browseinfobysid.do
//	 请求的uid：用户id
//	 请求的sid：标签id
	class AttentionInfoAdapter extends BaseAdapter{

		// 供本适配器创建的监听器使用的外部Activity
		final AttentionInfoActivity activity = AttentionInfoActivity.this;

		@Override
		public int getCount() {
			return releases.size();
		}
		/**
		 * getItem and getItemId carry no data, so row taps read the release from the view holder
		 * stored on the row tag instead.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AttentionInfoViewHolder holder = null;
			// A new row is inflated only when no recycled view is given, and the holder on its tag
			// caches every child lookup.
			if(convertView == null){
				holder = new AttentionInfoViewHolder();
				convertView = View.inflate(AttentionInfoActivity.this, R.layout.attention_info_listview_item, null);
				holder.headImage = (ImageView) convertView.findViewById(R.id.iv_attention_info_item_head);
				holder.nickText = (TextView) convertView.findViewById(R.id.tv_attention_info_nick);
				holder.timeText = (TextView) convertView.findViewById(R.id.tv_attention_info_time);
				holder.moreImage = (ImageView) convertView.findViewById(R.id.iv_attention_info_more);
				holder.titleText = (TextView) convertView.findViewById(R.id.tv_attention_info_title);
				holder.addressText = (TextView) convertView.findViewById(R.id.tv_attention_info_address);
				holder.areaView = convertView.findViewById(R.id.view_area);
				holder.figuresText = (TextView) convertView.findViewById(R.id.tv_figures);
				holder.unitText = (TextView) convertView.findViewById(R.id.tv_unit);
				holder.imagesView = (MyImgs) convertView.findViewById(R.id.attention_info_myimgs);
				holder.imageViews = new ArrayList<ImageView>();
				ImageView imageView1 = (ImageView) convertView.findViewById(R.id.iv_image1);
				holder.imageViews.add(imageView1);
				ImageView imageView2 = (ImageView) convertView.findViewById(R.id.iv_image2);
				holder.imageViews.add(imageView2);
				ImageView imageView3 = (ImageView) convertView.findViewById(R.id.iv_image3);
				holder.imageViews.add(imageView3);
				ImageView imageView4 = (ImageView) convertView.findViewById(R.id.iv_image4);
				holder.imageViews.add(imageView4);
				ImageView imageView5 = (ImageView) convertView.findViewById(R.id.iv_image5);
				holder.imageViews.add(imageView5);
				ImageView imageView6 = (ImageView) convertView.findViewById(R.id.iv_image6);
				holder.imageViews.add(imageView6);
				convertView.setTag(holder);
			}else {
				holder = (AttentionInfoViewHolder) convertView.getTag();
			}
			AttRelease release = releases.get(position);
			// This stores the bound release on the holder so AttentionItemClickListener can read
			// it back from the tag.
			holder.release = release;
			String picUrls = release.getAttReleasePics();
			List<String> imgList = new ArrayList<String>();
			// Picture URLs are comma-separated, so "a.jpg,b.jpg" gives two entries and an empty
			// string gives an empty list.
			if(!picUrls.equals(""))
			{
				String[] url = picUrls.split(",");
				for(int i = 0;i<url.length;i++)
				{
					String imgUrl = url[i];
					imgList.add(imgUrl);
				}
			}
			String figures="";
			String unit="";
			String tag = release.getAttReleasePricetag();
			String temp = release.getAttReleaseAttribute();
			// The attribute text is parsed into a key-value map, and the price is the value stored
			// under the key named by the price tag.
			Map<String, String> priceMap = FieldMapParser.parseFieldMap(temp);
			if(priceMap!=null)
			{
				figures = priceMap.get(tag);
				LogUtils.logErrorWithTag(logTag2, "价格string："+figures);
			}
			// An empty tag or a missing price value hides both price views.
			if(tag.equals("")||figures==null){
				holder.figuresText.setVisibility(View.GONE);
				holder.unitText.setVisibility(View.GONE);
			}else{
				holder.figuresText.setVisibility(View.VISIBLE);
				holder.unitText.setVisibility(View.VISIBLE);
				LogUtils.logInfo(figures);
				
				
				// The value "不限" is shown alone, without a unit.
				if(figures.equals("不限")){
					holder.figuresText.setVisibility(View.VISIBLE);
					holder.unitText.setVisibility(View.GONE);
					holder.figuresText.setText(figures);
				}else{
					// The price is split on a space into a number and a unit, so "1200 unit" shows
					// "1200" plus "unit". A value of 16 or more characters drops to text size 17
					// so it fits.
					String[] str = figures.split(" ");
					LogUtils.logErrorWithTag(logTag2, "价格split[0]："+str[0]);
					if(str[0].length()>=16){
						holder.figuresText.setTextSize(17);
					}else{
						holder.figuresText.setTextSize(20);
					}
					holder.figuresText.setText(str[0]);
					// Only an exact two-part split shows the unit, so one part or three or more
					// parts hide it.
					if(str.length == 2)
					{
						LogUtils.logErrorWithTag(logTag2, "价格split[1]："+str[1]);
						unit=str[1];
						holder.unitText.setText(unit);
					}else{
						holder.unitText.setVisibility(View.GONE);
					}
				}
			}
			
			// figures stays "" when priceMap is null. So the area view is hidden only when the map
			// exists but lacks the tag's key, and the row has no pictures.
			if(figures==null&&picUrls.equals("")){
				holder.areaView.setVisibility(View.GONE);
			}else{
				holder.areaView.setVisibility(View.VISIBLE);
			}
			String[] address;
			
			String area = release.getAttReleaseArea();
			String title;
			// When the attributes parse, the title comes from their "标题" key. Otherwise the
			// release's own title field is used.
			if(priceMap!=null)
			{
				title = priceMap.get("标题");
				if(title!=null){
					holder.titleText.setText(title);
				}
				else{
					holder.titleText.setText("");
				}
			}else
			{
				if(release.getAttReleaseTitle()!=null)
					holder.titleText.setText(release.getAttReleaseTitle());
				else
					holder.titleText.setText("");
			}
			holder.imagesView.showImages(imgList, release.getAttReleasePos());
			holder.imagesView.setClickListener(new AttentionImageClickListener(AttentionInfoAdapter.this));
			
			// The literal text "null" counts as no area, and otherwise only the part before the
			// first "|" is shown.
			if(area==null||area.equals("")||area.equals("null")){
			}else{
				address = area.split("\\|");
				holder.addressText.setText(address[0]);
			}
			// The avatar loads from the small-thumbnail path, and displayOptions shows the default
			// head image while loading or on failure.
			ImageLoader.getInstance().displayImage(ImageUtils2.getSmallThumbPath(release.getAttReleaseHeadpath()), holder.headImage, displayOptions);
			// The time is stored as a numeric string, and a missing time is formatted as 0.
			if(release.getAttReleaseTime()!=null)
				holder.timeText.setText(TimeUtils.formatTime(Long.valueOf(release.getAttReleaseTime())));
			else
				holder.timeText.setText(TimeUtils.formatTime(0l));
			// A null or empty nickname falls back to the user name.
			if(release.getAttReleaseNick()!=null && !release.getAttReleaseNick().equals(""))
				holder.nickText.setText(release.getAttReleaseNick());
			else
				holder.nickText.setText(release.getUsername());
			holder.headImage.setOnClickListener(new PersonalClickListener(AttentionInfoAdapter.this, release));
			
			return convertView;
		}
		
	}
	
	
	/**
	 * Holds a row's cached child views, stored on the row's tag. The release field is what
	 * AttentionItemClickListener reads on a tap.
	 */
	class AttentionInfoViewHolder{
		private ImageView headImage;
		private TextView nickText;
		private TextView timeText;
		private ImageView moreImage;
		private TextView titleText;
		private TextView addressText;
		private TextView figuresText;
		private TextView unitText;
		private List<ImageView> imageViews;
		private View areaView;
		private MyImgs imagesView;
		AttRelease release;
	}
	
	
}
