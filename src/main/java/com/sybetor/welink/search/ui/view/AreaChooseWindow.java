/*
 * Builds a drop-down popup for picking a place step by step: province, city and area; continent,
 * country and city; or province lists specific to each transport or tour option, all read from XML
 * files under the assets "area/" folder. The constructor loads the street and international files
 * through parsers that share one handler, then loads the single file that the option string asks
 * for. showWindow splits the earlier "a-b" selection, builds the popup view once, and picks a fill
 * method from the option and the number of parts. Each fill method puts a list on level 1 and
 * hands this window and a selection builder to a click listener. Results reach callers through
 * areaSelectedListener.
 */
package com.sybetor.welink.search.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.search.domain.AreaStreets;
import com.sybetor.welink.search.domain.Cities;
import com.sybetor.welink.search.domain.Continent_InternationalTravel;
import com.sybetor.welink.search.domain.Provinces;
import com.sybetor.welink.search.ui.adapter.Area1Adapter;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AreaChooseWindow {
	
	/**
	 * Tag used by every Log and LogUtils call in this class.
	 */
	String logTag="ShowAreaChooseWindow";
	
	private ImageView translateView;//下拉箭头
	public OnWindowListener windowListener;//监听接口
	private TextView anchorView;//锚定view
	PopupWindow popupWindow;//区域滚动选择
	private ListView level1List;//滚动选择父listview
	ListView level2List;//滚动选择子listview
	ListView level3List;//滚动选择子listview
	
	private LinearLayout level1Layout;//第1级layout
	LinearLayout level2Layout;//第2级layout
	LinearLayout level3Layout;//第3级layout
	private LinearLayout level23Layout;
	
	private ImageView moveBackView;//后退imageview
	
	Context context;
	private CountryParser streetParser;//路解析器
	private ContinentParser travelParser;//国际路解析器
	
	/**
	 * Never assigned in this class; fillCityLevel and fillAreasOfCity return without doing
	 * anything while it is null.
	 */
	List<Provinces> provinces;//省市区和商圈
	private Provinces currentProvince;//当前省
	/**
	 * Shared scratch field holding the city list of the last matched province; each fill method
	 * and checkAreaHidden overwrite it.
	 */
	List<Cities> cities ;//市区商圈
	List<Continent_InternationalTravel> continents;//洲国家城市
	
	/**
	 * These name lists are cleared at the start of the methods that fill them rather than
	 * reallocated, so their contents change between calls.
	 */
	List<String> cityNames = new ArrayList<String>();
	/**
	 * Holds the area list of the last matched city and stays null until a city has been matched.
	 */
	List<AreaStreets> areas = null;
	List<String> areaNames = new ArrayList<String>();//区名集合或商圈集合
	List<String> tempNames =new ArrayList<String>();
	
	/**
	 * Static, so one value is shared by every instance of the window.
	 */
	public static String selectedArea;
	private static String pendingArea;
	public OnAreaSelectedListener areaSelectedListener;
	private String selectedName;
	
	/**
	 * One list per transport or tour option, filled by loadAreaXml. Each starts empty, so an
	 * option that loads nothing, or a failed parse, leaves an empty list rather than null.
	 */
	private List<Provinces> portList = new ArrayList<Provinces>();
	private List<Provinces> provinceCityList = new ArrayList<Provinces>();
	private List<Provinces> provinceLandList = new ArrayList<Provinces>();
	private List<Provinces> provincePortList = new ArrayList<Provinces>();
	private List<Provinces> tourList = new ArrayList<Provinces>();
	
	/**
	 * Created at field initialisation, so it exists before the constructor's initData hands it to
	 * every parser.
	 */
	Handler handler = new CityDataHandler(this);
	
	/**
	 * Receives the finished selection as a "-" separated string such as "Province-City".
	 */
	public interface OnAreaSelectedListener {
	    void onAreaSelected(String area);
	}
	
	public void setAreaSelectedListener(OnAreaSelectedListener listener) {
	    this.areaSelectedListener = listener;
	}

	/**
	 * All asset parsing happens inside this constructor, on the calling thread.
	 */
	public AreaChooseWindow(Context context, String option, TextView anchorView) {
		this.context = context;
		this.anchorView = anchorView;
		this.windowListener = windowListener;
		initData(option);
	}
	
	public interface OnWindowListener{
		
	}
	
	public void setWindowListener(OnWindowListener windowListener){
		this.windowListener = windowListener;
	}
	
	/**
	 * The street and international files are always loaded; only the third step depends on option.
	 */
	private void initData(String option){
		loadStreetData();
		loadInternationalTravel();
		loadAreaXml(option);
	}
	
	/**
	 * 3.加载港口、机场等以省为第一级列表地点xml文件对象
	 */
	public void loadAreaXml(String option){
		
		// 1.港口
		if(option.equals("海运")){
			// The file name given to the parser matches the asset opened below with an "area/"
			// prefix.
			AreaXmlParser mAreaXmlParser = new AreaXmlParser(handler,"Search_Port.xml");//港口
			try {
				// Only the block whose option matches runs; for example, the sea-transport option
				// fills portList and leaves the other four lists empty.
				InputStream inputStream = context.getResources().getAssets().open("area/Search_Port.xml");
				// On any exception the assignment is skipped and the catch logs it, so portList
				// keeps its earlier empty value.
				portList = mAreaXmlParser.parseProvinces(inputStream);
				Log.d(logTag, "1.港口读取xml文件，portList长度： "+portList.size());
			} catch (Exception e) {
				Log.d(logTag, "港口读取xml文件错误信息："+e.getMessage());
			}
		}
		
		// 2.省市城市
		if(option.equals("空运")){
			AreaXmlParser mAreaXmlParser2 = new AreaXmlParser(handler,"Search_Province_To_City.xml");
			try {
				InputStream inputStream2 = context.getResources().getAssets().open("area/Search_Province_To_City.xml");
				provinceCityList = mAreaXmlParser2.parseProvinces(inputStream2);
				Log.d(logTag, "2.省市城市读取xml文件,provinceToCityList： "+provinceCityList.size());
			} catch (Exception e) {
				Log.d(logTag, "省市城市读取xml文件错误信息："+e.getMessage());
			}
		}
		
		// 3.省市站点
		if(option.equals("陆运")){
			AreaXmlParser  mAreaXmlParser3 = new AreaXmlParser(handler,"Search_Province_To_land.xml");
			try {
				InputStream inputStream3 = context.getResources().getAssets().open("area/Search_Province_To_land.xml");
				provinceLandList = mAreaXmlParser3.parseProvinces(inputStream3);
				Log.d(logTag, "3.省市站点读取xml文件，provinceToLandList："+provinceLandList.size());
			} catch (Exception e2) {
				Log.d(logTag, "省市站点读取xml文件错误信息："+e2.getMessage());
			}
		}
		
		//4.省市港口
		if(option.equals("河运")){
			AreaXmlParser mAreaXmlParser4 = new AreaXmlParser(handler,"Search_Province_To_Port.xml");
			try {
				InputStream inputStream4 = context.getResources().getAssets().open("area/Search_Province_To_Port.xml");
				provincePortList = mAreaXmlParser4.parseProvinces(inputStream4);
				Log.d(logTag, "4.省市港口读取xml文件，provinceToPortList："+provincePortList.size());
			} catch (Exception e4) {
				Log.d(logTag, "省市港口读取xml文件错误信息："+e4.getMessage()	);
			}
		}
		
		//5.省市景区
		if(option.equals("国内目的地")||option.equals("国内国际目的地")||option.equals("景点")||option.equals("国际目的地")
				||option.equals("国内国际景点")){
			// Five different options share the tour file and the same tourList.
			AreaXmlParser mAreaXmlParser5 = new AreaXmlParser(handler,"Search_Tour.xml");
			try {
				InputStream inputStream5 = context.getResources().getAssets().open("area/Search_Tour.xml");
				tourList = mAreaXmlParser5.parseProvinces(inputStream5);
				Log.d(logTag, "5.省市景区读取xml文件,tourList:"+tourList.size());
			} catch (Exception e5) {
				Log.d(logTag, "省市景区读取xml文件错误信息："+e5.getMessage());
			}
		}
		
	}
	
	public void resetState() {
	}

	/**
	 * 加载国际洲、国家、城市列表xml文件对象
	 */
	public void loadInternationalTravel(){
		// Nothing is returned from parse; whatever it produces is delivered through the parser and
		// the shared handler.
		travelParser = new ContinentParser(handler);
		InputStream inputStream;
		try {
			inputStream = context.getResources().getAssets().open("area/International_Travel.xml");
			travelParser.parse(inputStream);
		} catch (Exception e1) {
			Log.d(logTag, "国际游读取xml文档错误信息："+e1.getMessage());
		}
	}
	
	/**
	 * 加载省市区商圈列表xml文件对象
	 */
	public void loadStreetData(){
		streetParser = new CountryParser(handler);
		try {
			InputStream inputStream = context.getResources().getAssets().open("area/Province_To_street.xml");
			// Only IOException is caught here, so any other exception thrown by parse reaches the
			// constructor.
			streetParser.parse(inputStream);
		} catch (IOException e) {
			Log.d(logTag, "省市区商圈读取xml文档错误信息："+e.getMessage());
		}
	}

	/**
	 * 显示滑动选择窗口；
	 * 获取之前选择的区域选项集合
	 * @param areaSelectedString
	 * @param option :搜索条件选择框，已经选择的信息
	 */
	public void showWindow(String areaSelectedString,String option) {
		
		// "A" gives one part and "A-B" gives two. An empty string gives one empty part, and a
		// third part is ignored by the branches below.
		String[] areaString = areaSelectedString.split("-");
		
		
		//1.滑动窗口
		if(popupWindow==null){
			View mView = View.inflate(context, R.layout.area_popwindow, null);
			level1Layout = (LinearLayout) mView.findViewById(R.id.areaLevel1_areaPopWindow);//第1级layout
			level2Layout = (LinearLayout) mView.findViewById(R.id.areaLevel2_areaPopWindow);//第2级layout
			level3Layout = (LinearLayout) mView.findViewById(R.id.areaLevel3_areaPopWindow);//第3级layout
			
			level23Layout = (LinearLayout) mView.findViewById(R.id.areaLevel23_areaPopWindow);
			
			moveBackView = (ImageView) mView.findViewById(R.id.moveBack_areaWindow);//后退至第一级
			
			level1List = (ListView) mView.findViewById(R.id.area1_areaPopWindow);//第1级listview
			level2List = (ListView) mView.findViewById(R.id.area2_areaPopWindow);//第2级listview
			level3List = (ListView) mView.findViewById(R.id.area3_areaPopWindow);//第3级listview
			
			translateView = (ImageView) mView.findViewById(R.id.translateView_areaWindow);
			
			popupWindow = new PopupWindow(mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		}
		
		popupWindow.setFocusable(true);
		// On a PopupWindow, a background drawable is what lets a touch outside the window or the
		// back key close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The y offset is in pixels, measured below the anchor's bottom edge.
		popupWindow.showAsDropDown(anchorView, 0, 19);
		
		// The listeners are attached again on every call and get this window so they can work on
		// its levels.
		translateView.setOnClickListener(new PopupDismissListener(this));
		moveBackView.setOnClickListener(new PopupCloseListener(this));
		
		Log.d(logTag, "window方法里：areaSelectedString："+areaSelectedString+", option:"+option);
		
		
		//2.全国省市区商圈(三级)
		if((areaString.length==1&&option.equals("省市区商圈"))||(areaString.length==1&&option.equals("省市"))
				||(areaString.length==1&&option.equals("全国省市"))
				||(areaString.length==1&&option.equals("省市区"))
				||(areaString.length==1&&option.equals("市区商圈"))
				||(areaString.length==1&&option.equals("市区"))
				||(areaString.length==1&&option.equals("市"))
				||(areaString.length==1&&option.equals("全国市"))
				||(areaString.length==1&&TextUtils.isEmpty(option))){
			fillCityLevel(areaString, option);
		}
		
		//3.填充市或市区商圈
		if((areaString.length==2&&option.equals("省市区商圈"))||(areaString.length==2&&option.equals("省市"))
			||(areaString.length==2&&option.equals("全国省市"))
			||(areaString.length==2&&option.equals("省市区"))
			||(areaString.length==2&&option.equals("市区商圈"))
			||(areaString.length==2&&option.equals("市区"))
			||(areaString.length==2&&TextUtils.isEmpty(option))){ 
			fillAreasOfCity(areaString,option);
		}
		
		//4.洲-国家-城市(三级)
		if(option.equals("国际目的地")){
			Log.d(logTag, "国际目的地方法进来了");
				fillContinents();
		}
		
		//5.国内国际目的地(三级)
		if(option.equals("国内目的地")||option.equals("国内国际景点")
				||option.equals("景点")||option.equals("国内国际目的地")){
			fillListsFromXml(areaString,tourList,option);
		}
		
		//6.填充空运
		if(option.equals("空运")){
			fillListsFromXml(areaString, provinceCityList, option);
		}
		
		//7.填充陆运
		if(option.equals("陆运")){
			fillListsFromXml(areaString, provinceLandList, option);
		}
		
		//8.填充河运
		if(option.equals("河运")){
			fillListsFromXml(areaString, provincePortList, option);
		}
		
		//9.填充海运
		if(option.equals("海运")){
			fillListsFromXml(areaString, portList, option);
		}
		
	}
	
	
	/**
	 * Hides all four containers so that each showLevel method starts from a known state.
	 */
	private void hideLevels() {
		this.level1Layout.setVisibility(View.GONE);
		this.level2Layout.setVisibility(View.GONE);
		this.level3Layout.setVisibility(View.GONE);
		this.level23Layout.setVisibility(View.GONE);
	}

	/**
	 * 第一级列表显示；
	 */
	public void showLevel1() {
		hideLevels();
		this.level1Layout.setVisibility(View.VISIBLE);
	}

	/**
	 * 第二级列表显示；
	 */
	public void showLevel2() {
		// Level 1 stays visible beside the combined 2/3 container, and level 2 slides in. Level
		// 3's animation is cleared because fill-after would otherwise keep it at the end position
		// of its last slide.
		hideLevels();
		this.level1Layout.setVisibility(View.VISIBLE);
		this.level23Layout.setVisibility(View.VISIBLE);
		this.level2Layout.setVisibility(View.VISIBLE);
		TranslateAnimation anim = createSlideAnimation();
		
		level2Layout.startAnimation(anim);
		level3Layout.clearAnimation();
	}

	/**
	 * 第三级列表显示；
	 */
	public void showLevel3() {
		// Nothing is hidden here; the third column is added beside the levels already shown.
		level3Layout.setVisibility(View.VISIBLE);
		TranslateAnimation anim = createSlideAnimation();
		level3Layout.startAnimation(anim);
	}

	// 创建一个平移动画
	private TranslateAnimation createSlideAnimation() {
		// Starts one full own-width to the right (1.0 relative to self) and ends in place, taking
		// 200 ms with a decelerating curve; fill-after keeps the view at its end position.
		TranslateAnimation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0f);
		anim.setDuration(200);
		anim.setFillAfter(true);
		anim.setInterpolator(new DecelerateInterpolator());
		return anim;
	}
	
	//3-2.全国省市区商圈(三级)，填充市或市区商圈
	private void fillCityLevel(final String[] areaString,final String option){
		if(provinces !=null){//--市：父listview
			
			final StringBuilder areaSelectedString = new StringBuilder();
			Log.d(logTag, "进入set3Lists，用户选到省,具体地址为：  "+areaString[0]+" ，option："+option);
			cityNames.clear();
			areaNames.clear();
			
			// First pass looks for a municipality: a province whose first city has the same id as
			// the province. Its areas are listed directly, under a leading "全X" entry that stands
			// for the whole city.
			for(int i=0;i<provinces.size();i++){
				if(areaString[0].equals(provinces.get(i).getId())){
					cities = provinces.get(i).cityList;
					String specialCityName = cities.get(0).getId();//截取直辖市名称
					Log.d(logTag, "特殊城市名："+specialCityName+",省名： "+areaString[0]);
					if(specialCityName.equals(areaString[0])){//如果市就是直辖市
						Log.d(logTag, "直辖市成立");
						areas = cities.get(0).getAreaList();
						for(int j=0;j<areas.size();j++){
							areaNames.add(areas.get(j).getAreaId());//区名称列表
						}
						areaNames.add(0, "全"+specialCityName);//区名：父listview+区名列表
						
						showLevel1();//父listview可见
						final Area1Adapter area1Adapter = new Area1Adapter(context, areaNames);
						level1List.setAdapter(area1Adapter);
						
						// In this path the builder is still empty when it is passed to
						// ProvinceClickListener.
						level1List.setOnItemClickListener(new ProvinceClickListener(this, area1Adapter,areaSelectedString, areaString, option));
						return;
					}
				}
			}
			//非直辖市
			Log.d(logTag, "非直辖市");
			// For an ordinary province the builder starts as "X-". The cities are listed with "全X"
			// at position 0, so list position n maps to cities.get(n-1).
			areaSelectedString.append(areaString[0]+"-");
			for(int i=0;i<provinces.size();i++){
				if(provinces.get(i).getId().equals(areaString[0])){
					this.cities = provinces.get(i).getCityList();//该省下面的所有市列表
					for(int j=0;j<cities.size();j++){
						String cityName = cities.get(j).getId();//该省下面的所有市名称
						cityNames.add(cityName);//--市：父listview
					}
					// This runs inside the match, so if two provinces share the id their cities
					// are appended and "全X" is inserted once for each match.
					cityNames.add(0, "全"+areaString[0]);
				}
			}
			Log.d(logTag, "城市名字cityNameList: "+cityNames.size());
			showLevel1();//1级列表可见
			final Area1Adapter area1Adapter = new Area1Adapter(context, cityNames);
			level1List.setAdapter(area1Adapter);
			level1List.setOnItemClickListener(new CityClickListener(this, area1Adapter, areaSelectedString, option, areaString));
		}
	}
	
	//3-3.全国省市区商圈(三级)，填充市区商圈
	private void fillAreasOfCity(final String[] areaString,final String option){
		if (provinces == null || areaString.length!=2) return;
		
		Log.d(logTag, "用户选到省-市,具体地址为:"+areaString[0]+"-"+areaString[1]+" ,option:"+option);
		final StringBuilder areaSelectedString = new StringBuilder();
		// The builder becomes "Province-City-" before it reaches AreaListClickListener.
		areaSelectedString.append(areaString[0]+"-");
		this.level3Layout.setVisibility(View.GONE);
		// Starts empty so that a province that does not match lists no cities.
		this.cities = new ArrayList<Cities>();
		for(int i=0;i<provinces.size();i++){
			if(provinces.get(i).getId().equals(areaString[0])){
				this.cities = provinces.get(i).getCityList();
			}
		}
		areaNames.clear();
		String cityName = areaString[1];
		areaSelectedString.append(areaString[1]+"-");
		Log.d(logTag, "用户选到的市：cityName："+cityName);
		// If no province matched areaString[0], cities is empty and no area is listed.
		for(int i = 0;i<cities.size();i++){//省辖市列表，找到对应的市
			if(cities.get(i).getId().equals(cityName)){//父子listview关联
				areas = cities.get(i).getAreaList();//区商圈
				for(int j=0;j<areas.size();j++){
					areaNames.add(areas.get(j).getAreaId());
				}
				// Position 0 stands for the whole city, which shifts every area by one against the
				// areas list.
				areaNames.add(0, "全"+cityName);
			}
		}
		showLevel1();//1级列表可见
		
		final Area1Adapter area1Adapter = new Area1Adapter(context, areaNames);
		level1List.setAdapter(area1Adapter);
		level1List.setOnItemClickListener(new AreaListClickListener(this, area1Adapter, areaSelectedString, option));
	}
	
	//4.填充洲-国家-城市(三级)
	private void fillContinents(){
		// Never assigned in this class; the method does nothing until it is set.
		if(null ==continents)return;
		Log.d(logTag, "用户选州国家城市");
		final StringBuilder areaSelectedString = new StringBuilder();
		Log.d(logTag, "洲国家城市方法进来了");
		List<String> continentNameList = new ArrayList<String>();//洲名
		// Passed empty to ContinentClickListener, which is where it is used.
		final List<String> countryIdList = new ArrayList<String>();//国家id
		
		for(int i=0;i<continents.size();i++){
			String continentName = continents.get(i).getId();//洲名
			
			continentNameList.add(continentName);
		}
		Log.d(logTag, "洲名ditContinentNameList："+continentNameList.toString());
		// The extra first entry shifts positions, so list position n maps to continents.get(n-1).
		continentNameList.add(0, "不限");
		
		showLevel1();
		final Area1Adapter area1Adapter = new Area1Adapter(context, continentNameList);
		level1List.setAdapter(area1Adapter);
		level1List.setOnItemClickListener(new ContinentClickListener(this, area1Adapter, countryIdList, continentNameList, areaSelectedString));
		
	}
	
	
	/**
	 * 5.和7.国内国际目的地_景点（xml数据填充）
	 * 7.省市景区；相关表格复用方法：total表格所有元素；parts;选择选项（国内国际目的地等）
	 * 
	 * @param parts
	 * @param total
	 * @param option
	 */
	public void fillListsFromXml(String[] parts,List<Provinces> total,String option) {
		if (total == null) {return;}
		Log.d(logTag, "search相关表格，xml方法进来了：总表："+total.toString());
		
		StringBuilder areaSelectedString = new StringBuilder();
		
		// Final and passed to CityAreaClickListener, which sees it as empty when it is created.
		final List<String> areaNameList = new ArrayList<String>();//最终回调时的区域列表
		
		if(parts.length==1){//用户选到省
			LogUtils.logErrorWithTag(logTag, "用户选到省");
			cityNames.clear();
			String provinceName=parts[0];
			areaSelectedString.append(provinceName+"-");
			for(int i=0;i<total.size();i++){
				if(provinceName.equals(total.get(i).getId())){
					cities = total.get(i).getCityList();//该省下面的所有城市列表
					for(int j=0;j<cities.size();j++){
						String cityName = cities.get(j).getId();
						cityNames.add(cityName);
					}
				}
			}
			Log.d(logTag, "城市名字："+cityNames.toString());
			// When the province holds a single city with the same name, the city column is skipped
			// and that city's areas are listed. Example: cities ["X"] under "X" lists X's areas,
			// while ["X","Y"] lists the two cities. If no province matches, cityNames is empty and
			// the else branch shows an empty list.
			if(cityNames.size()==1&&cityNames.get(0).equals(provinceName)){
				
				areas = cities.get(0).getAreaList();
				areaNames.clear();
				if(areas!=null){//-有第三个列表：父listview
					LogUtils.logErrorWithTag(logTag, "一二级相等，且有三级");
					String areaName = areas.get(0).getAreaId();
					if(areas!=null){
						for(int j=0;j<areas.size();j++){
							areaNames.add(areas.get(j).getAreaId());//区名称列表
						}
						LogUtils.logErrorWithTag(logTag, "三级名称集合："+areaNames.toString());
					if(areaNames ==null)return;
					// A blank id on the first area marks a place with no third level; the method
					// then returns and shows nothing new.
					if(JsonResponseUtils.isBlank(areaName)){return;}//景点
					LogUtils.logErrorWithTag(logTag, "进入areaNameList的显示");
					
					final String cityName = cityNames.get(0);
					showLevel1();//父listview可见
					final Area1Adapter area1Adapter = new Area1Adapter(context, areaNames);
					level1List.setAdapter(area1Adapter);
					
					// The listener receives only the builder, which holds "X-".
					level1List.setOnItemClickListener(new SimpleItemClickListener(this, area1Adapter,areaSelectedString));
					}
				}
				
			}else{
				showLevel1();
				final Area1Adapter area1Adapter = new Area1Adapter(context, cityNames);
				level1List.setAdapter(area1Adapter);
				level1List.setOnItemClickListener(new CityAreaClickListener(this, area1Adapter, parts, areaSelectedString,areaNameList));
			}
			}
		
		// Finds the province's cities again, then the areas of the chosen city from parts[1].
		if (parts.length == 2) {//用户选到市
			LogUtils.logErrorWithTag(logTag, "用户选到省-市");
			cityNames.clear();
			String provinceName=parts[0];
			areaSelectedString.append(provinceName+"-");
			for(int i=0;i<total.size();i++){
				if(provinceName.equals(total.get(i).getId())){
					cities = total.get(i).getCityList();//该省下面的所有城市列表
					for(int j=0;j<cities.size();j++){
						String cityName = cities.get(j).getId();
						cityNames.add(cityName);
					}
				}
			}
			
			Log.d(logTag, parts[0]+"--下城市名字（用户选到省-市）："+cities.toString());
			String cityName = parts[1];
			for(int i=0;i<cities.size();i++){
				if(cityName.equals(cities.get(i).getId())){
					areas = cities.get(i).getAreaList();
				}
			}
			Log.d(logTag, parts[1]+"--下的区（用户选到省-市）："+areas);
			
			// A third level exists when areas is non-null and the first area id is non-empty; its
			// names are then listed and the city name goes to SimpleSelectListener.
			if(areas!=null&&!TextUtils.isEmpty(areas.get(0).getAreaId())){//有三级
				
				areaNameList.clear();
				
				for(int k=0;k < areas.size();k++){
					String spotTourName = areas.get(k).getAreaId();
					areaNameList.add(spotTourName);
				}
				Log.d(logTag, "2省市景区进来了,景区名字："+areaNameList.toString());
				showLevel1();
				final Area1Adapter area1Adapter = new Area1Adapter(context, areaNameList);
				level1List.setAdapter(area1Adapter);
				level1List.setOnItemClickListener(new SimpleSelectListener(this, area1Adapter, areaNameList, areaSelectedString, cityName));
			
				return;
			}else{//无三级
				// No third level means the choice is complete. "Province-City" is sent to
				// areaSelectedListener, which must be set by now, and the popup closes.
				level1Layout.setVisibility(View.GONE);
				areaSelectedString.append(cityName);
				areaSelectedListener.onAreaSelected(areaSelectedString.toString());
				popupWindow.dismiss();
			}
		}
		
	}
	
	/**
	 * 填充3-2和3-3需要判断，1、2级列表是否需要显示
	 * @param areaSelectedString
	 * @return
	 */
	public String checkAreaHidden(String areaSelectedString,List<Provinces> xmlProvinceList) {
		// Returns "隐藏" when the selection needs no further list and null otherwise. It parses the
		// "-" string the same way showWindow does and overwrites cityNames, cities and areas as it
		// goes.
		String areaInfo;
		String[] areaStr =areaSelectedString.split("-");
		cityNames.clear();
		
		if(areaStr.length==1){
			String provinceName = areaStr[0];
			List<String> provinceNameList = new ArrayList<String>();
			for(int i=0;i<xmlProvinceList.size();i++){
				String provinceName2 = xmlProvinceList.get(i).getId();
				provinceNameList.add(provinceName2);
			}
			LogUtils.logErrorWithTag(logTag, "provinceName:"+provinceName+"，省名集合 ："+provinceNameList);
			
			// A province missing from the list is reported as hidden at once.
			if (provinceNameList.contains(provinceName)) {
				for(int i=0;i<xmlProvinceList.size();i++){//one
					if(provinceName.equals(xmlProvinceList.get(i).getId())){
						cities = xmlProvinceList.get(i).getCityList();//该省下面的所有城市列表
						for(int j=0;j<cities.size();j++){
							String cityName = cities.get(j).getId();
							cityNames.add(cityName);
						}
					}
				}
				// Both checks below look only at the first city and its first area.
				String firstCityName =cityNames.get(0);//第1个城市名字
				 areas = cities.get(0).getAreaList();
				 LogUtils.logErrorWithTag(logTag,areas==null?"areaList=null":"areaList长度： "+areas.size());
				//如果省和第1个城市名字一样,且第1个区县为空，二三级都不显示
				if(areas!=null&&cityNames.size()==1&&firstCityName.equals(provinceName)&&TextUtils.isEmpty(areas.get(0).getAreaId())){
					LogUtils.logErrorWithTag(logTag, "省名："+provinceName+",第0个市名："+firstCityName+",市下面的第一个区名："+areas.get(0).getAreaId());
					return areaInfo="隐藏";
				}
				if(areas==null&&cityNames.size()==1&&firstCityName.equals(provinceName)){
					areaInfo="隐藏";
					return areaInfo;
				}
				
			}else {
				LogUtils.logErrorWithTag(logTag, provinceName+"不在列表中");
				areaInfo="隐藏";
				return  areaInfo;
			}
		}
		
		if(areaStr.length==2){
			String provinceName = areaStr[0];
			for(int i=0;i<xmlProvinceList.size();i++){//one
				if(provinceName.equals(xmlProvinceList.get(i).getId())){
					cities = xmlProvinceList.get(i).getCityList();//该省下面的所有城市列表
					for(int j=0;j<cities.size();j++){
						String cityName = cities.get(j).getId();
						cityNames.add(cityName);
					}
				}
			}
			
			Log.d(logTag, areaStr[0]+"--下的所有城市名字："+cityNames.toString());
			
			
			//判断是否包含市
			if (!cityNames.contains(areaStr[1])) {
				areaInfo="隐藏";
				return areaInfo;
			}else{
				if(cityNames.isEmpty()){
					areaInfo="隐藏";
					return areaInfo;
				}
				String cityName = areaStr[1];
				for(int i=0;i<cities.size();i++){
					if(cityName.equals(cities.get(i).getId())){
						areas = cities.get(i).getAreaList();
						Log.d(logTag, areas==null?"空null":areas.toString());
					}
				}
				// The chosen city is hidden when it has no area list or its first area id is
				// empty.
				if(areas!=null){
					if(TextUtils.isEmpty(areas.get(0).getAreaId())){
						areaInfo="隐藏";
						return areaInfo;
					}
				}else if(areas==null){
					areaInfo="隐藏";
					return areaInfo;
				}
			}
		}
		// Null means the lists should be shown; this is also the result for selections of three or
		// more parts.
		return null;	
	}

}
