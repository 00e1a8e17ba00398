/*
 * Shows one page of posts, answers, comments, forwards, search results, nearby people or followed
 * posts as markers on a Baidu map. The items sit in static lists; loadByType copies the slice
 * [start, end) of the list chosen by distributionType into Pos objects, keeping only those whose
 * area text has a non-empty key before the '|', and then calls refreshMap. refreshMap parses each
 * area as "key|lat,lng", folds items that share a key into the first Pos for that key, draws one
 * marker per key with a count badge, and picks zoom and centre from the longitude extremes. The
 * arrow buttons move the window and reload the page; initData starts location first, and
 * refreshMap needs myLocation to be set before it runs.
 */
package com.sybetor.welink.map.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.attention.domain.AttRelease;
import com.sybetor.welink.map.domain.MapLocationManager;
import com.sybetor.welink.map.domain.MapUtils;
import com.sybetor.welink.map.domain.Pos;
import com.sybetor.welink.map.ui.view.ScaleView;
import com.sybetor.welink.map.ui.view.ZoomontrolView;
import com.sybetor.welink.release.domain.Answer;
import com.sybetor.welink.release.domain.Comment;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.domain.Forward;
import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.search.domain.NearFriends;
import com.sybetor.welink.login.ui.view.RoundImageView;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class annotation carries the layout resource, and each field annotation carries the id of
 * the view that field stands for.
 */
@DbColumn(index = R.layout.map_distribution)
public class MapDistributionActivity extends BaseActivity {

	
	public static final String EXTRA_IID = "iid";							    // 用戶iid
	public static final String EXTRA_DISTRIBUTION_TYPE = "distribution_type";   // 地图页面显示的分布类型
	public static final String EXTRA_PAGE = "page";							    // 当前页面
	public static final String EXTRA_START = "start";							// 起始条数
	public static final String EXTRA_END = "end";								// 结束条数
	
	/**
	 * Query extra keys; initData reads none of them.
	 */
	public static final String EXTRA_QUERY_CATEGORY = "query_catelogry";
	public static final String EXTRA_QUERY_AREA = "query_area";
	public static final String EXTRA_QUERY_FLAG = "query_flag";
	
	/**
	 * Values for EXTRA_DISTRIBUTION_TYPE; every switch in this class branches on them, so any
	 * other value, such as the default -1 from initData, matches no case and nothing is loaded or
	 * drawn.
	 */
	public static final int TYPE_RELEASE = 0x00;								// 从发帖过来的数据
	public static final int TYPE_ANSWER = 0x01;									// 从答案过来的数据
	public static final int TYPE_COMMENT = 0x02;								// 从评论过来的数据
	public static final int TYPE_FORWARD = 0x03;								// 从转发过来的数据
	public static final int TYPE_SEARCH_RELEASE = 0x04;							// 从搜索过来的数据
	public static final int TYPE_NEAR_FRIEND = 0x05;							// 附近的人
	public static final int TYPE_ATT_RELEASE = 0x06;							// 从关注直播中过来的数据
	
	/**
	 * Static item sources that loadByType reads by index; the page window [start, end) must lie
	 * inside the list for the active type, or get throws.
	 */
	public static List<Release> releases = new ArrayList<Release>();			// 发帖的详细结果
	public static List<Comment> comments = new ArrayList<Comment>();			// 评论的详细结果
	public static List<Answer> answers = new ArrayList<Answer>();				// 答案的详细结果
	public static List<Forward> forwards = new ArrayList<Forward>();			// 转发的详细结果
	public static List<com.sybetor.welink.search.domain.Release> searchReleases = new ArrayList<com.sybetor.welink.search.domain.Release>();	// 搜索页面的详细结果
	public static List<NearFriends> nearFriends = new ArrayList<NearFriends>();	// 附近的人
	public static List<AttRelease> attReleases = new ArrayList<AttRelease>();	// 关注直播的详细结果
	
	@DbColumn(index = R.id.iv_map_distribution_locate_btn)
	private ImageView locateButton; // 定位按钮
	@DbColumn(index = R.id.scaleView)
	ScaleView scaleView;
	/**
	 * Own position; refreshMap always adds its longitude first, so the longitude list is never
	 * empty, and a null here throws inside refreshMap's try block and ends the refresh.
	 */
	LatLng myLocation;	
	@DbColumn(index = R.id.iv_map_distribution_return)
	private ImageView returnButton; // 左上角返回按钮
	@DbColumn(index = R.id.iv_map_distribution_left)
	private ImageView leftButton;   // 上一页按钮
	@DbColumn(index = R.id.iv_map_distribution_right)
	private ImageView rightButton;  // 下一页按钮
	@DbColumn(index = R.id.tv_map_distribution_paging)
	private TextView pagingText;    // 左上角当前条数范围

	@DbColumn(index = R.id.ll_single_area)
	LinearLayout singleAreaLayout;
	@DbColumn(index = R.id.ll_many_area)
	LinearLayout manyAreaLayout; //多内容的头布局
	@DbColumn(index = R.id.tv_many_area)
	TextView manyAreaText; //多内容的头布局
	@DbColumn(index = R.id.tv_many_area_time)
	private TextView manyAreaTimeText; //头布局上的时间值
	@DbColumn(index = R.id.tv_many_area_title)
	TextView manyAreaTitleText; //多内容的主题
	@DbColumn(index = R.id.rl_many_arrow)
	RelativeLayout manyArrowLayout; //多内容的头布局箭头图

	@DbColumn(index = R.id.map_distribution_bmapsView)
	private MapView mapView;  				// 地图控件
	@DbColumn(index = R.id.ZoomControlView)
	private ZoomontrolView zoomControlView; // 地图的缩放控件
	@DbColumn(index = R.id.ll_details)
	LinearLayout detailsLayout;			// 地图下方显示区域的布局
	private ButtonClickListener clickListener;

	@DbColumn(index = R.id.iv_map_distribution_head)
	ImageView headImage;
	@DbColumn(index = R.id.tv_map_distribution_nick)
	TextView nickText;
	@DbColumn(index = R.id.tv_map_distribution_time)
	TextView timeText;
	@DbColumn(index = R.id.tv_map_distribution_content)
	TextView contentText;
	@DbColumn(index = R.id.tv_map_distribution_area)
	TextView areaText;

	View markerView;
	LinearLayout markerLayout;
	TextView markerNumText;
	
	LatLng tempLatLng;
	LatLng tempLatLng2;
	View markerView2;
	private Pos currentPos;

	int distributionType;
	private long iid;

	int selectedIndex;

	private MarkerOptions markerOptions;
	RoundImageView markerHeadView;

	DisplayImageOptions displayOptions;

	/**
	 * Started in initData with DistributionLocateListener; its map field supplies the zoom for the
	 * scale view.
	 */
	MapLocationManager locationHelper;
	BitmapDescriptor locationBitmap;
	BaiduMap baiduMap;
	// 当前位置经纬度
	private double currentLat;
	private double currentLng;
	/**
	 * Key part of the area handled last by the grouping loop; refreshMap resets it at the start of
	 * each run.
	 */
	private String currentAreaKey;
	/**
	 * Points whose longitude equals the largest and smallest value in sortedLongitudes; refreshMap
	 * assigns them only on a match and never resets them, so otherwise they keep what an earlier
	 * refresh left.
	 */
	private LatLng northLatLng;
	private LatLng southLatLng;
	/**
	 * Every collected longitude, own position included, sorted largest first by sortDescending.
	 */
	private Double[] sortedLongitudes;
	private LatLng currentLatLng;

	BitmapDescriptor markerIcon;
	BitmapDescriptor markerIcon2;
	String pendingArea;
	MyLocationConfiguration.LocationMode locationMode;
	
	/**
	 * Pos objects for the current page, rebuilt by loadByType before each refreshMap.
	 */
	private ArrayList<Pos> positions = new ArrayList<Pos>();
	private double lastLat = 0;
	private double lastLng = 0;
	private List<Double> longitudes = new ArrayList<Double>();
	/**
	 * Scale distances for indices 0 to 16, largest first; refreshMap takes the largest index whose
	 * value still exceeds the spread between the extreme points, and that index plus 8 becomes the
	 * zoom level.
	 */
	private int[] zoomScales = {2000000,1000000,500000,200000,100000,50000,25000,20000,10000,5000,2000,1000,500,200,100,50,20};
	/**
	 * Marker position per area key, refilled on each refresh.
	 */
	private Map<String, LatLng> latLngByArea = new HashMap<String, LatLng>();
	/**
	 * Overlay added per area key; lets a key that appears several times in areaKeys still get a
	 * single marker.
	 */
	private Map<String, Overlay> overlayByArea = new HashMap<String, Overlay>();
	/**
	 * Accumulators for runs of consecutive items that take the same-key branch; each is handed to
	 * the key's Pos through its setter and replaced by a fresh list when a new key follows such a
	 * run.
	 */
	private List<Release> groupReleases = new ArrayList<Release>();
	private List<Comment> groupComments = new ArrayList<Comment>();
	private List<Answer> groupAnswers = new ArrayList<Answer>();
	private List<Forward> groupForwards = new ArrayList<Forward>();
	private List<com.sybetor.welink.search.domain.Release> groupSearchReleases = new ArrayList<com.sybetor.welink.search.domain.Release>();
	private List<NearFriends> groupNearFriends = new ArrayList<NearFriends>();
	private List<AttRelease> groupAttReleases = new ArrayList<AttRelease>();
	/**
	 * First Pos seen for each area key; later items with that key go into that Pos's list for the
	 * active type, so the Pos holds one item directly plus the extras in its list.
	 */
	private Map<String, Pos> posByArea = new HashMap<String, Pos>();
	/**
	 * Keys in the order met; a key is appended once per item, so repeats occur and the marker loop
	 * skips keys that already have an overlay.
	 */
	private List<String> areaKeys = new ArrayList<String>();
	Map<String,Marker> markerByArea = new HashMap<String,Marker>();
	Map<String,Pos> selectedPosByArea = new HashMap<String,Pos>();
	
	/**
	 * Number of pages; compared with currentPage to enable the arrows and to choose the step for
	 * the last page.
	 */
	int pageCount = 0;
	int currentPage = 1;
	int baseOffset = 0;
	int minOffset = 0;
	
	/**
	 * Current window [start, end) into the active static list; pageSize is the step used when
	 * moving onto the last page, 20 for the others.
	 */
	int start = 0;
	int end = 20;
	int pageSize = 20;
	
	@Override
	protected void initData() {
		super.initData();
		// 用来显示网络图片的配置
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_head_310)
				.showImageOnFail(R.drawable.img_head_310).cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.img_head_310)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		
		MapUtils utils = new MapUtils();
		utils.initMapView(mapView);
		utils.initMapOptions(mapView);
		utils.initContext(getApplicationContext());
		
		zoomControlView.setMapView(mapView);
		scaleView.setMapView(mapView);
		clickListener = new ButtonClickListener();

		baiduMap = mapView.getMap();
		
		// Type picks the static list, start and end bound the slice; start and end default to -1
		// when absent, which loadByType cannot index.
		distributionType = getIntent().getIntExtra(EXTRA_DISTRIBUTION_TYPE, -1);
		
		currentPage = getIntent().getIntExtra(EXTRA_PAGE, 1);
		start = getIntent().getIntExtra(EXTRA_START, -1);
		end = getIntent().getIntExtra(EXTRA_END, -1);
		iid = getIntent().getLongExtra(EXTRA_IID, 0);
		
		// 设置定位位置的图片icon
		locationBitmap = BitmapDescriptorFactory
				.fromView(View.inflate(this, R.layout.map_location_red, null));
		
		
		// 自定义覆盖物视图
		markerView = View.inflate(this, R.layout.mareker, null);
		// markerView is one shared view: refreshMap sets its badge for each area and then
		// snapshots it into a bitmap, so the badge must be set before each snapshot.
		markerLayout = (LinearLayout) markerView
				.findViewById(R.id.ll_marker);
		markerNumText = (TextView) markerView.findViewById(R.id.tv_marker_num);

		markerView2 = View.inflate(this, R.layout.marker2, null);
		markerHeadView = (RoundImageView) markerView2
				.findViewById(R.id.iv_marker2_headpath);
		
		locationHelper = new MapLocationManager(mapView);

		// The loading dialog is shown first, then location starts with a listener that receives
		// this activity.
		DialogUtils.showLoading(this, "", "正在定位...");
		locationHelper.init(this,
				new DistributionLocateListener(this));
		
	}
	

	
	/**
	 * Rebuilds the map from positions: clears every per-page map and overlay, sets arrows and the
	 * range label, finds the longitude extremes, groups items by area key, adds one marker per
	 * key, then sets zoom and centre. Any exception, such as a malformed area or a null
	 * myLocation, is printed and stops the refresh at that step.
	 */
	private void refreshMap(){
		
		try {

			// 清空本地信息
            detailsLayout.setVisibility(View.GONE);
            currentAreaKey = "";
			lastLat = 0;
			lastLng = 0;
			overlayByArea.clear();
			latLngByArea.clear();
			baiduMap.clear();
			longitudes.clear();
			posByArea.clear();
			areaKeys.clear();
			markerByArea.clear();
			selectedPosByArea.clear();
			
			// 根据当前页码，设置两边箭头可否点击的状态
			if(pageCount == 1){
				leftButton.setEnabled(false);
				rightButton.setEnabled(false);
			}else{
				if(currentPage == pageCount){
					leftButton.setEnabled(true);
					rightButton.setEnabled(false);
				}else if(currentPage == 1 && currentPage < pageCount){
					leftButton.setEnabled(false);
					rightButton.setEnabled(true);
				}else{
					leftButton.setEnabled(true);
					rightButton.setEnabled(true);
				}
				
			}
			
			// Range label is one-based, e.g. start 20 and end 40 show "21-40".
			String pageRange = String.valueOf(start + 1) + "-" + end;
			// 左上角显示当前条数范围
			pagingText.setText(pageRange);
			
			
			// Own longitude joins the candidates, so the extremes cover the user as well as the
			// items.
			longitudes.add(myLocation.longitude);
			
			for(int i=0;i<positions.size();i++){
				Pos pos = positions.get(i);
				String area = pos.getArea();
				if(area==null || area.equals("")){
					continue;
				}else{
					// area表示地址信息，经过处理可得到经度和纬度
					String[] split = area.split("\\|");
					if(split.length==2){
						
						String[] split1 = split[1].split(",");
						if(Double.valueOf(split1[1])>0){
							currentLng = Double.parseDouble(split1[1]);
							longitudes.add(currentLng);
						}
					}
				}
			}	
			
			int size = longitudes.size();
			// 经度列表转成数组
			sortedLongitudes = (Double[]) longitudes.toArray(new Double[size]);
			
			Double maxLongitude = null;
			Double minLongitude = null;
			
			// Descending sort puts the largest longitude first and the smallest last; e.g. 121.5,
			// 116.4, 113.3 give max 121.5 and min 113.3.
			if(sortedLongitudes.length>0){
				LogUtils.logInfo("数组数量   "+sortedLongitudes.length);
				// 将经度按照从大到小排列
				sortDescending(sortedLongitudes);
				
				// 取出最大和最小的经度
				maxLongitude = sortedLongitudes[0];
				minLongitude = sortedLongitudes[size-1];
			}
			
					
			LogUtils.logInfo(positions.size()+"");
			
			// 若在同一地区，只分析第一个，其他的归入相同地区的内容中
			boolean flag = false;

			
			// flag records that the previous item took the same-key branch, so the next new key
			// starts with fresh group lists.
			for(int i=0;i<positions.size();i++){
				Pos pos = positions.get(i);
				String area = pos.getArea();
				if(area==null || area.equals("")){
					WerlinkApplication.getInstance().showError("有部分信息位置不全");
				}else{
					// area表示地址信息，经过处理可得到经度和纬度
					LogUtils.logInfo("   "+area);
					String[] split = area.split("\\|");
					if(split.length==2){
						
						String[] split1 = split[1].split(",");
						
						if(Double.valueOf(split1[1])>0){
							// 表明为经度和纬度之间用","隔开
							 currentLat = Double.parseDouble(split1[0]);
							 currentLng = Double.parseDouble(split1[1]);
							
							// 判断是否与前一个位置相同
							if(currentAreaKey != split[0]){
								// Comparing with the Double unboxes it, so this is a numeric match
								// against the extremes found above.
								if(currentLng==maxLongitude){
									northLatLng = new LatLng(currentLat, currentLng);
								}
								
								if(currentLng==minLongitude){
									southLatLng = new LatLng(currentLat, currentLng);
								}
								
								// 如果连续有队列，说明在一个地区，需要对数组重新初始化
								if(flag){
									switch (distributionType) {
									case TYPE_RELEASE:
										groupReleases = new ArrayList<Release>();
										break;
									case TYPE_ANSWER:
										groupAnswers = new ArrayList<Answer>();
										break;
									case TYPE_COMMENT:
										groupComments = new ArrayList<Comment>();
										break;
									case TYPE_FORWARD:
										groupForwards = new ArrayList<Forward>();
										break;
									case TYPE_SEARCH_RELEASE:
										groupSearchReleases = new ArrayList<com.sybetor.welink.search.domain.Release>();
										break;
									case TYPE_NEAR_FRIEND:
										groupNearFriends = new ArrayList<NearFriends>();
										break;
									case TYPE_ATT_RELEASE:
										groupAttReleases = new ArrayList<AttRelease>();
										break;
									}
									
								}								
								
								// First item for a key becomes its Pos and its key is recorded; a
								// later one is appended to that Pos's list for the active type and
								// the key is recorded again.
								Pos pos2 = posByArea.get(split[0]);
								if(pos2==null){
									posByArea.put(split[0], pos);
									areaKeys.add(split[0]);
								}else{
									switch (distributionType) {
									case TYPE_RELEASE:
										pos2.getList().add(pos.getRelease());
										break;
									case TYPE_ANSWER:
										pos2.getAnswers().add(pos.getAnswer());
										break;
									case TYPE_COMMENT:
										pos2.getComments().add(pos.getComment());
										break;
									case TYPE_FORWARD:
										pos2.getForwards().add(pos.getForward());
										break;
									case TYPE_SEARCH_RELEASE:
										pos2.getReleases().add(pos.getShowResultBean());
										break;
									case TYPE_NEAR_FRIEND:
										pos2.getNearFriends2().add(pos.getNearFriends());
										break;
									case TYPE_ATT_RELEASE:
										pos2.getAttReleases().add(pos.getAttRelease());
										break;
									}									
									posByArea.put(split[0], pos2);
									areaKeys.add(split[0]);
								}
								
								// 设定开头字符串为当前值
								lastLat = currentLat;
								lastLng = currentLng;
								currentAreaKey = split[0];
								
								flag = false;
							}else{
								// 说明连续两次的地址信息是相同的，将重复的数据放在相同的地址中，只有第一个出现标记的闪动
								LogUtils.logInfo("有相同的");
								// Same key as the previous item: the item joins the group list,
								// which then replaces the key's list on its Pos; e.g. a run of
								// three leaves the last two in the Pos's list.
								String key = currentAreaKey;
								Pos pos2 = posByArea.get(key);
								switch (distributionType) {
								case TYPE_RELEASE:
									groupReleases.add(pos.getRelease());
									if(pos2!=null){
										pos2.setList(groupReleases);
									}	
									break;
								case TYPE_ANSWER:
									groupAnswers.add(pos.getAnswer());
									if(pos2!=null){
										pos2.setAnswers(groupAnswers);
									}									
									break;
								case TYPE_COMMENT:
									groupComments.add(pos.getComment());
									if(pos2!=null){
										pos2.setComments(groupComments);
									}									
									break;
								case TYPE_FORWARD:
									groupForwards.add(pos.getForward());
									if(pos2!=null){
										pos2.setForwards(groupForwards);
									}									
									break;
								case TYPE_SEARCH_RELEASE:
									groupSearchReleases.add(pos.getShowResultBean());
									if(pos2!=null){
										pos2.setReleases(groupSearchReleases);
									}									
									break;
								case TYPE_NEAR_FRIEND:
									groupNearFriends.add(pos.getNearFriends());
									if(pos2!=null){
										pos2.setNearFriends2(groupNearFriends);
									}									
									break;
								case TYPE_ATT_RELEASE://关注直播
									groupAttReleases.add(pos.getAttRelease());
									if(pos2!=null){
										pos2.setAttReleases(groupAttReleases);
									}									
									break;
								}								
								// 表明连续两个相同的地址
								flag = true;
							}
							
						}
					}
				}
				
			}
			
			// 统一添加地图覆盖物
			for(int i=0;i<areaKeys.size();i++){
				String areaKey = areaKeys.get(i);
				currentPos = posByArea.get(areaKey);
				String[] array = currentPos.getArea().split("\\|");
				String[] latlng = array[1].split(",");
				Bundle bundle = new Bundle();
				bundle.putSerializable("release", currentPos);
				currentLatLng = new LatLng(Double.parseDouble(latlng[0]), Double.parseDouble(latlng[1]));
				// 保存坐标
				latLngByArea.put(array[0], currentLatLng);
				
				// 在自定义覆盖物中显示当前页面的数量
				switch (distributionType) {
				case TYPE_RELEASE:					
					// 如果只有一条数据就不显示个数
					if(currentPos.getList().size()>0){
						markerLayout.setVisibility(View.VISIBLE);
						markerNumText.setText(String.valueOf(currentPos.getList()
								.size() + 1));
					}else{
						markerLayout.setVisibility(View.GONE);
					}
					break;
				case TYPE_ANSWER:					
					// 如果只有一条数据就不显示个数
					if(currentPos.getAnswers().size()>0){
						markerLayout.setVisibility(View.VISIBLE);
						markerNumText.setText(String.valueOf(currentPos.getAnswers().size() + 1));
					}else{
						markerLayout.setVisibility(View.GONE);
					}
					break;
				case TYPE_COMMENT:					
					// 如果只有一条数据就不显示个数
					if(currentPos.getComments().size()>0){
						markerLayout.setVisibility(View.VISIBLE);
						markerNumText.setText(String.valueOf(currentPos.getComments().size() + 1));
					}else{
						markerLayout.setVisibility(View.GONE);
					}
					break;
				case TYPE_FORWARD:					
					// 如果只有一条数据就不显示个数
					if(currentPos.getForwards().size()>0){
						markerLayout.setVisibility(View.VISIBLE);
						markerNumText.setText(String.valueOf(currentPos.getForwards().size() + 1));
					}else{
						markerLayout.setVisibility(View.GONE);
					}
					break;	
				case TYPE_SEARCH_RELEASE:					
					// 如果只有一条数据就不显示个数
					if(currentPos.getReleases().size()>0){
						markerLayout.setVisibility(View.VISIBLE);
						markerNumText.setText(String.valueOf(currentPos.getReleases().size() + 1));
					}else{
						markerLayout.setVisibility(View.GONE);
					}
					break;
				case TYPE_NEAR_FRIEND:					
					// 如果只有一条数据就不显示个数
					if(currentPos.getNearFriends2().size()>0){
						markerLayout.setVisibility(View.VISIBLE);
						markerNumText.setText(String.valueOf(currentPos.getNearFriends2().size() + 1));
					}else{
						markerLayout.setVisibility(View.GONE);
					}
					break;
				case TYPE_ATT_RELEASE:					
					// 如果只有一条数据就不显示个数
					if(currentPos.getAttReleases().size()>0){
						markerLayout.setVisibility(View.VISIBLE);
						markerNumText.setText(String.valueOf(currentPos.getAttReleases().size() + 1));
					}else{
						markerLayout.setVisibility(View.GONE);
					}
					break;
				}
				
				// 将要加载的覆盖物转为图片
				markerIcon = BitmapDescriptorFactory.fromView(markerView);
				// 在此处创建添加在地图的覆盖物
				
				switch (distributionType) {
				case TYPE_RELEASE:
					markerOptions = new MarkerOptions().extraInfo(bundle).position(currentLatLng).icon(markerIcon).title(String.valueOf(currentPos.getList().size())).perspective(true).zIndex(5);
					break;
				case TYPE_ANSWER:
					markerOptions = new MarkerOptions().extraInfo(bundle).position(currentLatLng).icon(markerIcon).title(String.valueOf(currentPos.getAnswers().size())).perspective(true).zIndex(5);
					break;
				case TYPE_COMMENT:
					markerOptions = new MarkerOptions().extraInfo(bundle).position(currentLatLng).icon(markerIcon).title(String.valueOf(currentPos.getComments().size())).perspective(true).zIndex(5);
					break;
				case TYPE_FORWARD:
					markerOptions = new MarkerOptions().extraInfo(bundle).position(currentLatLng).icon(markerIcon).title(String.valueOf(currentPos.getForwards().size())).perspective(true).zIndex(5);
					break;
				case TYPE_SEARCH_RELEASE:
					markerOptions = new MarkerOptions().extraInfo(bundle).position(currentLatLng).icon(markerIcon).title(String.valueOf(currentPos.getReleases().size())).perspective(true).zIndex(5);	
					break;
				case TYPE_NEAR_FRIEND:
					markerOptions = new MarkerOptions().extraInfo(bundle).position(currentLatLng).icon(markerIcon).title(String.valueOf(currentPos.getNearFriends2().size())).perspective(true).zIndex(5);
					break;
				case TYPE_ATT_RELEASE:
					markerOptions = new MarkerOptions().extraInfo(bundle).position(currentLatLng).icon(markerIcon).title(String.valueOf(currentPos.getAttReleases().size())).perspective(true).zIndex(5);
					break;

				}
				
				// A key seen before already has an overlay, so repeated keys from areaKeys add
				// nothing.
				if(overlayByArea.size()>0){
					if(!overlayByArea.containsKey(array[0])){
						Overlay overlay = (Overlay) baiduMap.addOverlay(markerOptions);
						overlayByArea.put(array[0], overlay);
					}																							
				}else{
					Overlay overlay = (Overlay) baiduMap.addOverlay(markerOptions);
					overlayByArea.put(array[0], overlay);
				}
				
			}
			// 调整比例尺
			int j = 0;
			// Distance is in metres between the two extremes; scanning from index 16 down, the
			// first scale above it wins and j becomes that index plus one, e.g. 3000 m stops at
			// 5000 (index 9), j is 10 and zoom 17; from 1000000 m up j is 1 and zoom 8, and with
			// either point null j stays 0 and zoom is 7.
			if(northLatLng!=null && southLatLng!=null){
				int distance = (int) DistanceUtil.getDistance(northLatLng, southLatLng);
				System.out.println("比例尺大小："+distance);
				for(int i=16;i>0;i--){
					if(zoomScales[i]>distance){
						j=i;
						break;
					}
				}
				j++;
			}
			System.out.println("j   "+j);
			
			// 移动地图中心点
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(southLatLng, j+7);
			baiduMap.setMapStatus(mMapStatusUpdate);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	
	
	@Override
	protected void initListener() {
		super.initListener();

		// All four buttons share one listener that dispatches on view id.
		returnButton.setOnClickListener(clickListener);
		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		locateButton.setOnClickListener(clickListener);
	}

	/**
	 * Zoom is rounded to an int for both widgets, e.g. 15.6 shows as 16; the zoom control reads
	 * baiduMap and the scale view reads locationHelper.map.
	 */
	final void updateZoomControls() {
		// 加载缩放控件
		zoomControlView.setZoomLevel(Math.round(baiduMap
				.getMapStatus().zoom));
		
		// 加载比例尺
		scaleView.updateScale(Math.round(locationHelper.map.getMapStatus().zoom));
	}

	
	
	/**
	 * Converts items start to end-1 of the list for type into Pos objects and redraws; items whose
	 * area is null, empty or has an empty key before '|' are left out, so a page can show fewer
	 * markers than items. Indices outside the list throw, as does a null time value when
	 * formatted.
	 */
	final void loadByType(int type, int start, int end){
		
		switch (type) {
		case TYPE_RELEASE:
			// A null list, as left by onDestroy, shows an error instead of drawing.
			if (releases != null) {
				positions.clear();
				LogUtils.logInfo("start   "+start);
				LogUtils.logInfo("end   "+end);
				LogUtils.logInfo("size   "+releases.size());
				for (int i = start; i < end; i++) {
					Release r = releases.get(i);
					Pos pos = new Pos();
					pos.setUid(r.getOtherUsername());
					pos.setArea(r.getArea());
					pos.setHedpath(r.getReleaseHeader());
					pos.setNickName(r.getNickname());
					pos.setTime(r.getTime().toString());
					pos.setContent(r.getTitle());
					pos.setId(r.getReleaseId() + "");
					pos.setRelease(r);
					String area = r.getArea();
					if(area==null||area.equals("")){
						
					}else{
						// area表示地址信息，经过处理可得到经度和纬度
						String[] area2 = area.split("\\|");
						if(area2[0] == null||area2[0].equals("")){
							continue;
						}else{
							positions.add(pos);
						}
					}	
				}
				// 分布并刷新地图
				refreshMap();
			} else {
				WerlinkApplication.getInstance().showError("数据获取失败");
			}
			break;
		case TYPE_ANSWER:
			positions.clear();
			for (int i = start; i < end; i++) {
				Answer r = answers.get(i);
				Pos pos = new Pos();
				pos.setUid(r.getAnswerUsername());
				pos.setArea(r.getPos());
				pos.setHedpath(r.getAnswerHeaderUrl());
				pos.setNickName(r.getAnswerNickname());
				pos.setTime(r.getAnswerTime().toString());
				// A missing summary becomes empty content.
				if(r.getAnswerSummary()!=null){
					pos.setContent(r.getAnswerSummary());
				}else{
					pos.setContent("");
				}
				
				pos.setId(r.getReleaseId()+"");
				pos.setAnswer(r);
				String area = r.getPos();
				if(area==null||area.equals("")){
					
				}else{
					// area表示地址信息，经过处理可得到经度和纬度
					String[] area2 = area.split("\\|");
					if(area2[0] == null||area2[0].equals("")){
						continue;
					}else{
						positions.add(pos);
					}
				}
			}
			// 分布并刷新地图
			refreshMap();
			break;
		case TYPE_COMMENT:
			if (comments != null) {
				positions.clear();
				for (int i = start; i < end; i++) {
					Comment r = comments.get(i);
					Pos pos = new Pos();
					pos.setUid(r.getCommentUsername());
					pos.setArea(r.getCommentPos());
					pos.setHedpath(r.getCommentHeaderUrl());
					pos.setNickName(r.getCommentNickname());
					pos.setTime(r.getCommentTime().toString());
					pos.setContent(r.getCommentContent());
					pos.setId(r.getReleaseId()+"");
					pos.setComment(r);
					String area = r.getCommentPos();
					if(area==null||area.equals("")){
						
					}else{
						// area表示地址信息，经过处理可得到经度和纬度
						String[] area2 = area.split("\\|");
						if(area2[0] == null||area2[0].equals("")){
							continue;
						}else{
							positions.add(pos);
						}
					}	
				}
				// 分布并刷新地图
				refreshMap();
			} else {
				WerlinkApplication.getInstance().showError("数据获取失败");
			}
			break;
		case TYPE_FORWARD:
			if (forwards != null) {
				positions.clear();
				for (int i = start; i < end; i++) {
					Forward r = forwards.get(i);
					Pos pos = new Pos();
					pos.setUid(r.getForwardUsername());
					pos.setArea(r.getForwardPos());
					pos.setHedpath(r.getForwardHeadUrl());
					pos.setNickName(r.getForwardNickname());
					pos.setTime(r.getForwardTime().toString());
					// Forwards carry no content text.
					pos.setContent("");
					pos.setId(r.getReleaseId()+"");
					pos.setForward(r);
					String area = r.getForwardPos();
					if(area==null||area.equals("")){
						
					}else{
						// area表示地址信息，经过处理可得到经度和纬度
						String[] area2 = area.split("\\|");
						if(area2[0] == null||area2[0].equals("")){
							continue;
						}else{
							positions.add(pos);
						}
					}	
				}
				// 分布并刷新地图
				refreshMap();
			} else {
				WerlinkApplication.getInstance().showError("数据加载失败");
			}
			break;
		case TYPE_SEARCH_RELEASE:
			if(searchReleases!=null){
				positions.clear();
				for (int i = start; i < end; i++) {
					com.sybetor.welink.search.domain.Release r = searchReleases.get(i);
					Pos pos = new Pos();
					pos.setUid(r.getUsername());
					pos.setArea(r.getArea());
					pos.setHedpath(r.getReleaseHeader());
					pos.setNickName(r.getNickname());
					pos.setTime(r.getTime().toString());
					pos.setContent(r.getTitle());
					pos.setId(r.getReleaseId() + "");
					pos.setShowResultBean(r);
					String area = r.getArea();
					if(area==null||area.equals("")){
						
					}else{
						// area表示地址信息，经过处理可得到经度和纬度
						String[] area2 = area.split("\\|");
						if(area2[0] == null||area2[0].equals("")){
							continue;
						}else{
							positions.add(pos);
						}
					}	
				}
				// 分布并刷新地图
				refreshMap();
			}else {
				WerlinkApplication.getInstance().showError("数据加载失败");
			}
			break;	
			
		case TYPE_NEAR_FRIEND:
			if(nearFriends!=null){
				positions.clear();
				for (int i = start; i < end; i++) {
					NearFriends r = nearFriends.get(i);
					Pos pos = new Pos();
					String area = r.getArea();
					LogUtils.logInfo(r.toString());
					// Area is built from the place text plus "|lat,lon" when both coordinates are
					// present; with no place text the key part is empty and the person is skipped,
					// and without coordinates the person is kept here but refreshMap finds no
					// coordinate part and draws no marker.
					if(area==null){
						area = "";
					}
					if (r.getLat() == null || r.getLat().equals("")
							|| r.getLon() == null
							|| r.getLon().equals("")) {
						
					}else{
						// 在地址字段的应该加上经度和纬度的信息
						area += "|"+r.getLat()+","+r.getLon();
					}
					pos.setUid(r.getUid());
					pos.setArea(area);
					pos.setHedpath(r.getHeadpath());
					pos.setNickName(r.getNick());
					pos.setDistance(r.getDistance());
					pos.setProtag(r.getProtag());
					pos.setInteresttag1(r.getInteresttag1());
					pos.setInteresttag2(r.getInteresttag2());					
					pos.setNearFriends(r);
					if(area==null||area.equals("")){
						
					}else{
						// area表示地址信息，经过处理可得到经度和纬度
						String[] area2 = area.split("\\|");
						if(area2[0] == null||area2[0].equals("")){
							continue;
						}else{
							LogUtils.logInfo(" 附近的人           "+area);
							positions.add(pos);
						}
					}	
				}
				// 分布并刷新地图
				refreshMap();
			}else {
				WerlinkApplication.getInstance().showError("数据加载失败");
			}
			break;	
		case TYPE_ATT_RELEASE:
			if(attReleases!=null){
				positions.clear();
				for (int i = start; i < end; i++) {
					AttRelease r = attReleases.get(i);
					Pos pos = new Pos();
					String area = r.getAttReleaseArea();
					LogUtils.logInfo(r.toString());
					// A null area becomes empty, so the item is left out below.
					if(area==null){
						area = "";
					}
					pos.setUid(r.getUsername());
					pos.setArea(area);
					pos.setHedpath(r.getAttReleaseHeadpath());
					pos.setNickName(r.getAttReleaseNick());
					pos.setTime(r.getAttReleaseTime().toString());
					pos.setContent(r.getAttReleaseTitle());
					pos.setId(r.getAttReleaseId()+"");										
					pos.setAttRelease(r);		
					
					if(area==null||area.equals("")){									
		
					}else{
						// area表示地址信息，经过处理可得到经度和纬度
						String[] area2 = area.split("\\|");
						if(area2[0] == null||area2[0].equals("")){
							continue;
						}else{
							LogUtils.logInfo(" 附近的人           "+area);
							positions.add(pos);
						}
					}
				}
				// 分布并刷新地图
				refreshMap();
			}else {
				WerlinkApplication.getInstance().showError("数据加载失败");
			}
			break;	
			
		}
		
	}

	// 降序排列
		private void sortDescending(Double[] doubles) {
			// In-place exchange sort: slot i is swapped with any later larger value, so after pass
			// i it holds the i-th largest; quadratic, but only over the longitudes of one page.
			int len = doubles.length;

			for (int i = 0; i < len - 1; i++) {
				for (int j = i + 1; j < len; j++) {
					if (doubles[i] < doubles[j]) {
						Double c = doubles[i];
						doubles[i] = doubles[j];
						doubles[j] = c;
					}

				}
			}

		}
	
	/**
	 * Handles return, the two paging arrows and locate; the arrows shift the window and reload
	 * through loadByType, which redraws the map.
	 */
	private class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.iv_map_distribution_return:
				finish();
				break;
			case R.id.iv_map_distribution_left:
				// Previous page: the old start becomes the new end and start moves back 20, or to
				// 0 on page 1; e.g. page 3 with window 40..60 becomes page 2 with 20..40.
				currentPage--;
				end = start;
				if(currentPage == 1){
					start = 0;
				}else{
					start = end - 20;
				}
				
				// 更新数据
				switch (distributionType) {
				case TYPE_RELEASE:
					loadByType(TYPE_RELEASE, start, end);
					break;
				case TYPE_ANSWER:
					loadByType(TYPE_ANSWER, start, end);
					break;
				case TYPE_COMMENT:
					loadByType(TYPE_COMMENT, start, end);
					break;
				case TYPE_FORWARD:
					loadByType(TYPE_FORWARD, start, end);
					break;
				case TYPE_SEARCH_RELEASE:
					loadByType(TYPE_SEARCH_RELEASE, start, end);	
					break;
				case TYPE_NEAR_FRIEND:
					loadByType(TYPE_NEAR_FRIEND, start, end);
					break;
				case TYPE_ATT_RELEASE:
					loadByType(TYPE_ATT_RELEASE, start, end);
					break;
				}
				
				
				break;
			case R.id.iv_map_distribution_right:
				// Next page: start takes the old end, and end grows by pageSize when the new page
				// is the last one, by 20 otherwise; e.g. window 0..20 on page 1 of 2 becomes
				// 20..20+pageSize.
				start = end;
				currentPage++;
				if(currentPage == pageCount){
					end += pageSize;
				}else{
					end += 20;
				}
				
				
				// 更新数据
				switch (distributionType) {
				case TYPE_RELEASE:
					loadByType(TYPE_RELEASE, start, end);
					break;
				case TYPE_ANSWER:
					loadByType(TYPE_ANSWER, start, end);
					break;
				case TYPE_COMMENT:
					loadByType(TYPE_COMMENT, start, end);
					break;
				case TYPE_FORWARD:
					loadByType(TYPE_FORWARD, start, end);
					break;
				case TYPE_SEARCH_RELEASE:
					loadByType(TYPE_SEARCH_RELEASE, start, end);
					break;
				case TYPE_NEAR_FRIEND:
					loadByType(TYPE_NEAR_FRIEND, start, end);
					break;
				case TYPE_ATT_RELEASE:
					loadByType(TYPE_ATT_RELEASE, start, end);
					break;
				}
								
				break;
			case R.id.iv_map_distribution_locate_btn:			
				// 获取并修正定位
				locationMode = MyLocationConfiguration.LocationMode.FOLLOWING;
				baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
						locationMode, true, locationBitmap));
				
				break;				
			}
		}

	}

	

	/**
	 * Clickable span whose click does nothing; it only paints linked text in color13 without an
	 * underline.
	 */
	class PlainLinkSpan extends ClickableSpan {
		@Override
		public void onClick(View widget) {
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getResources().getColor(R.color.color13)); // 设置超链接颜色
			ds.setUnderlineText(false); // 去掉下划线
		}
	}
	
	@Override
	protected void onDestroy() {
		// Nulls six of the static lists, which drops their items; loadByType then reports an error
		// for each type whose branch checks for null.
		super.onDestroy();
		releases = null;				
		comments = null;			
		answers = null;				
		forwards = null;
		searchReleases = null;
		nearFriends = null;
		
	}


}
