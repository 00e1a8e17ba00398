/*
 * Shows a letter-indexed list with pinned section headers for one option type, such as cities,
 * countries, ports or brands, and returns the user's choice to the caller. onCreate starts
 * location, reads the "options", "position" and optional "carType" extras, maps the option to a
 * SelectAreaType and starts CityTypeLoadThread. loadLevelItems then picks one sub-list out of
 * rootBean, inserts helper rows ("全国", "不限", located city) and letter headers, and hands the list
 * to PinnedAreaAdapter. The side-bar lookup and the located-city methods read levelItems after
 * headers are added, so their indexes count header rows too.
 */
package com.sybetor.welink.release.ui.view.area2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hb.views.PinnedSectionListView;
import com.sybetor.welink.R;
import com.sybetor.welink.map.domain.LocationScheduler;
import com.sybetor.welink.map.domain.Position;
import com.sybetor.welink.release.ui.view.area2.SelectAreaBean;
import com.sybetor.welink.release.ui.view.area2.SelectAreaType;
import com.sybetor.welink.release.ui.view.area2.adapter.PinnedAreaAdapter;
import com.sybetor.welink.release.ui.view.area2.view.SideBar;
import com.sybetor.welink.utils.LogUtils;

import java.util.List;

public class CityTypeActivity extends Activity {
	protected static final int MODE_DISTRICT = 9;
	public static final int MAX_LEVEL = 8;
	Position currentPosition;	// 当前坐标对象
	Handler handler = new CityTypeHandler(this);
	SelectAreaBean rootBean; // 所有信息的bean
	List<SelectAreaBean.SelectAreaLevelItemBean> levelItems; // 某一级别的listview数据源
	String selectedArea; // 最终返回出去的选择地区名
	/**
	 * Picks both areaType and the list branch in loadLevelItems; it must be non-null, since
	 * readIntentExtras calls equals on it.
	 */
	String option;
	String prePageTitle;
	ProgressBar progressBar;
	String logTag = "CityTypeActivity";
    /**
     * Starts as "北京"; the exact text "定位失败，请点击重试或手动选择" is treated as a failed fix by both
     * located-city methods.
     */
    String locatedCity = "北京"; // 定位得到的城市名
	private ImageView backButton;

	private TextView titleView;
	PinnedSectionListView listView;
	TextView bigCharacterView;
	private TextView hintView;
	private LinearLayout fixedLayout;
	private TextView fixedTextView;
	SelectAreaType areaType; // 要选择的区域类型，enum
	private CityTypeBackListener backListener;
	PinnedAreaAdapter adapter;
	private SideBar sideBar;
	private TextView emptyView;
	private TextView loadingView;
	private int position;
	private String carType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_type);
		locateCity();
		// Order matters: bindViews must run before readIntentExtras, which may hide sideBar, and
		// readIntentExtras before initAreaType, which reads option.
		bindViews();
		readIntentExtras();
		setupHeader();
		initAreaType();
		setupSideBar();
	}

	/**
	 * 定位城市
	 */
	final void locateCity() {
		LocationScheduler.startAutoLocation(new CityTypeLocateCallback(this), this);
	}

	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.back_includeSelectArea);
		titleView = (TextView) findViewById(R.id.title_includeSelectArea);
		fixedLayout = (LinearLayout) findViewById(R.id.fixedLayout_cityTypeActivity);
		fixedTextView = (TextView) findViewById(R.id.fixedTv_cityTypeActivity);
		listView = (PinnedSectionListView) findViewById(R.id.cityTypeLv_cityTypeActivity);
		bigCharacterView = (TextView) findViewById(R.id.biggerCaroctor_cityTypeActivity);
		bigCharacterView.setVisibility(View.INVISIBLE);
		sideBar = (SideBar) findViewById(R.id.sideBar_cityTypeActivity);
		progressBar = (ProgressBar) findViewById(R.id.progressBar_cityTypeActivity);
		backListener = new CityTypeBackListener();
	}
	
	private void readIntentExtras() {
		option = getIntent().getStringExtra("options");
		prePageTitle = getIntent().getStringExtra("prePagetitle");
		position = getIntent().getIntExtra("position", 0);
		// carType is read only for "车系"; loadLevelItems matches it against top-level rows.
		if (option.equals("车系")) {
			carType = getIntent().getStringExtra("carType");
		}
		// The airline list at position 0 and the sea list at position 1 hide the letter side bar.
		if ((position == 0 && option.equals("航空公司")) || (position == 1 && option.equals("海运"))) {
			sideBar.setVisibility(View.INVISIBLE);
		}
	}

	private void setupHeader() {
		titleView.setText(prePageTitle);
		backButton.setOnClickListener(backListener);
	}

	private void initAreaType() {
		// Options not listed below, such as "国内海运" and "国际海运", leave areaType unset, though
		// loadLevelItems still handles them.
		progressBar.setVisibility(View.VISIBLE);
		if ("海运".equals(option)) {
			areaType = SelectAreaType.SELECT_TYPE_SEA_PORT_CHINA_INTERNATIONAL;
		} else if ("国家".equals(option)) {
			areaType = SelectAreaType.SELECT_TYPE_COUNTRY;
		} else if ("不限国家".equals(option)) {
			areaType = SelectAreaType.SELECT_TYPE_COUNTRY;
		} else if ("进口国家".equals(option)) {
			areaType = SelectAreaType.SELECT_TYPE_COUNTRY;
		} else if ("航空公司".equals(option)) {
			areaType = SelectAreaType.SELECT_TYPE_PLANE_INTERNATIONAL;
		} else if ("市".equals(option)) {
			areaType = SelectAreaType.SELECT_TYPE_CITY_AREA_STREET;
		} else if ("全国市".equals(option)) {
			areaType = SelectAreaType.SELECT_TYPE_CITY_AREA_STREET;
		} else if ("市区".equals(option)) {
			areaType = SelectAreaType.SELECT_TYPE_CITY_AREA_STREET;
		} else if ("市区商圈".equals(option)) {
			areaType = SelectAreaType.SELECT_TYPE_CITY_AREA_STREET;
		} else if ("国内景点".equals(option)) {
			areaType = SelectAreaType.SELECT_TYPE_SCENIC_CHINA;
		} else if ("签证目的国".equals(option)) {
			areaType = SelectAreaType.SELECT_TYPE_VISA_COUNTRY;
		} else if ("摩托车品牌".equals(option)) {
			areaType = SelectAreaType.SELECT_TYPE_MOTOR_BRAND;
		} else if ("车系".equals(option)) {
			areaType = SelectAreaType.SELECT_TYPE_CAR_BRAND;
		} else if ("空运".equals(option)) {
			areaType = SelectAreaType.SELECT_TYPE_AIR_TRANSPORT_INTERNATIONAL;
		} else if ("国内空运".equals(option)) {
			areaType = SelectAreaType.SELECT_TYPE_AIR_TRANSPORT_CHINA;
		} else if ("狗品种".equals(option)) {
			areaType = SelectAreaType.SELECT_TYPE_DOG_BREEDS;
		}
		new CityTypeLoadThread(this).start();
	}

	/**
	 * 城市列表的加载
	 */
	final void loadLevelItems() {
		Log.d(logTag, "infoString:" + option + ",prePagetitle:" + prePageTitle + ",position:" + position);
		// These sea and air cases sit two levels deep, e.g. "海运" with position 0 shows the
		// children of rootBean's first child's first child.
		if ((position == 0 && option.equals("海运")) || (position == 0 && option.equals("国内海运")) 
			|| (position == 1 && option.equals("国际海运")) || (position == 0 && option.equals("空运"))
			|| (position == 0 && option.equals("国内空运"))) {
			levelItems = rootBean.nextLevelItemBeans.get(0).nextLevelItemBeans.get(0).nextLevelItemBeans;
		} else if (option.equals("车系")) {
			for (int i = 0; i < rootBean.nextLevelItemBeans.size(); i++) {
				if (rootBean.nextLevelItemBeans.get(i).infoString.equals(carType)) {
					levelItems = rootBean.nextLevelItemBeans.get(i).nextLevelItemBeans;
					break;
				}
			}
		} else {
			// Otherwise position picks a top-level branch, e.g. position 1 shows the children of
			// rootBean's second item.
			levelItems = rootBean.nextLevelItemBeans.get(position).nextLevelItemBeans;
		}

		// 添加辅助项
		if (option.equals("市区商圈") || option.equals("市区") || option.equals("市") || option.equals("全国市")
			|| option.equals("国内景点") || option.equals("国内空运")
				|| (position == 0 && option.equals("空运"))) {
			// levelItems is the same list object held in rootBean, so these inserts change
			// rootBean too. The located city goes in at 0, then "全国" is inserted at 0, giving
			// ["全国", located city, ...].
			addLocatedCityItem(0);
			if (option.equals("全国市")) {
				levelItems.add(0, new SelectAreaBean.SelectAreaLevelItemBean("全国", null, null));
			}
		}

		// 不限国家添加在国家列表最前面
		if (option.equals("不限国家")) {
			levelItems.add(0, new SelectAreaBean.SelectAreaLevelItemBean("不限", null, null));
		}

		// Headers are added after the helper rows so the scan covers them as well.
		levelItems = addSortHeaders();
		adapter = new PinnedAreaAdapter(this, levelItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CityTypeItemClickListener(this));
	}

	/**
	 * 在数据源指定位置添加定位城市项
	 * @param index 插入位置
	 */
	private void addLocatedCityItem(int index) {
		List<SelectAreaBean.SelectAreaLevelItemBean> careerFromLocateingCity = null;
		// Reuses the children of the row whose infoString equals locatedCity, so the located row
		// carries the same next level as that city; on the failure text or with no match the row
		// gets null children.
		if (!locatedCity.equals("定位失败，请点击重试或手动选择")) {
			for (int i = 0; i < levelItems.size(); i++) {
				String aCityName = levelItems.get(i).infoString;
				LogUtils.logErrorWithTag(logTag, "须加定位城市的地方，遍历城市名：" + aCityName);
				if (locatedCity.equals(aCityName)) {
					careerFromLocateingCity = levelItems.get(i).nextLevelItemBeans;
					break;
				}
			}
		}
		if (locatedCity.equals("定位失败，请点击重试或手动选择")) {
			levelItems.add(index, new SelectAreaBean.SelectAreaLevelItemBean(locatedCity, "定位城市", null));
		} else {
			levelItems.add(index, new SelectAreaBean.SelectAreaLevelItemBean(locatedCity, "定位城市", careerFromLocateingCity));
		}
	}
	
	/**
	 * 用定位城市更新数据源中指定位置的项
	 * @param index 要更新的位置
	 */
	final void setLocatedCityItem(int index) {
		// 通过城市名在信息源中找到相同的城市
		List<SelectAreaBean.SelectAreaLevelItemBean> careers = null;
		// Unlike addLocatedCityItem, this overwrites the row at index in place, so no other row
		// shifts; children become null on the failure text or when no name matches.
		if (!locatedCity.equals("定位失败，请点击重试或手动选择")) {
			for (int i = 0; i < levelItems.size(); i++) {
				String aCityName = levelItems.get(i).infoString;
				LogUtils.logErrorWithTag(logTag, "须加定位城市的地方，遍历城市名：" + aCityName);
				if (locatedCity.equals(aCityName)) {
					careers = levelItems.get(i).nextLevelItemBeans;
					break;
				}
			}
		}
		levelItems.get(index).infoString = locatedCity;
		levelItems.get(index).nextLevelItemBeans = careers;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled child leaves this page open.
		if (resultCode == RESULT_OK) {
			String selectedArea_lever3 = data.getStringExtra("area");
			if (!TextUtils.isEmpty(selectedArea_lever3)) {
				// Builds a dash-joined path, e.g. "北京" and child "朝阳" give "北京-朝阳"; an empty child
				// result leaves selectedArea as it was.
				selectedArea += "-"+selectedArea_lever3;
			}
			Log.d(logTag, "二级来的地名：" + selectedArea_lever3);
			
			Intent it = new Intent();
			it.putExtra("area", selectedArea);
			setResult(RESULT_OK, it);
			finish();
		}
	}

	/**
	 * 为数据源添加需要分隔的辅助项
	 */
	private List<SelectAreaBean.SelectAreaLevelItemBean> addSortHeaders() {
		Log.d(logTag, "处理list进来了吗--实体类是不是空："+(levelItems==null));
		// Inserts a header before the first item of each new non-empty sortString. After an insert
		// at i, the next index holds the original item, whose key equals prefix, so it is skipped.
		// Example: keys A, A, B become header(A), A, A, header(B), B. Items with an empty key get
		// no header and do not reset prefix.
		String prefix = "";
		for (int i = 0; i < levelItems.size(); i++) {
			String item = levelItems.get(i).sortString;
			if (!TextUtils.isEmpty(item) && !item.equals(prefix)) {
				prefix = item;
				levelItems.add(i, new SelectAreaBean.SelectAreaLevelItemBean("", item, null));	
			}
		}
		return levelItems;
	}
	
	/** 
	 * 设置右侧滑动条
	 */
	private void setupSideBar() {
		sideBar.setOnTouchingLetterChangedListener(new CityTypeSideBarListener(this));
	}
	
    /**
     *根据首字母的Ascii码值获取相应item所在位置
     */
    public int getPositionForSection(int section) {
        // section is a character code compared with the upper-cased first letter of each
        // sortString, e.g. 66 ('B') returns the first row whose key starts with b or B; -1 when
        // none matches.
        for (int i = 0; i < adapter.getCount(); i++) {
            String sortStr = levelItems.get(i).sortString;
            if(!TextUtils.isEmpty(sortStr)) {
            	if (sortStr.toUpperCase().charAt(0) == section) {
            		return i;
            	}
            }
        }
        return -1;
    }
    
	public class CityTypeBackListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only the back button id finishes the page; other views do nothing.
			switch (v.getId()) {
			case R.id.back_includeSelectArea:
				finish();
				break;
			default:
				break;
			}

		}
	}
}
