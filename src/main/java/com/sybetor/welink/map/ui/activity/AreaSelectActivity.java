/*
 * Lets the user pick a city from an A–Z list or take the located city. setupList loads city names
 * from AreaXml and turns each into a SortModel keyed by the upper-cased first pinyin letter, or
 * "#". It sorts them with SortModelComparator and hands them to CityListAdapter, with a SideBar
 * letter index beside the ListView. The location view shows the "area" extra when it carries a
 * real value, otherwise text from LocationHelper. Tapping it returns that text as the "area"
 * result, the unlimited row returns "不限", and onDestroy stops LocationHelper.
 */
package com.sybetor.welink.map.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.map.dodata.AreaXml;
import com.sybetor.welink.map.dodata.CityListAdapter;
import com.sybetor.welink.map.dodata.SortModel;
import com.sybetor.welink.map.domain.CharacterParser;
import com.sybetor.welink.map.domain.LocationHelper;
import com.sybetor.welink.map.domain.SortModelComparator;
import com.sybetor.welink.map.ui.view.SideBar;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市页面
 */
@DbColumn(index = R.layout.area_select)
public class AreaSelectActivity extends BaseActivity {

	public static final int REQUEST_CODE = 1;
	/** 返回按钮 **/
	@DbColumn(index = R.id.iv_return)
	private ImageView returnButton;
	/** 定位 **/
	@DbColumn(index = R.id.tv_location)
	private TextView locationView;
	/** 不限地域 **/
	@DbColumn(index = R.id.ll_unlimited)
	private LinearLayout unlimitedLayout;
	/** 定位 **/
	@DbColumn(index = R.id.ll_location)
	private LinearLayout locationLayout;

	/** 右侧有a-Z排序的ListView右侧文字提示 **/
	@DbColumn(index = R.id.sidrbar)
	private SideBar sideBar;
	/**
	 * Static, so the last area taken from the location view stays readable through the class after
	 * this activity has finished.
	 */
	public static String selectedArea;
	/** 右侧有a-Z排序的ListView **/
	@DbColumn(index = R.id.lv_area_select)
	ListView areaListView;

	/** 右侧有a-Z排序的ListView右侧文字提示 **/
	@DbColumn(index = R.id.dialog)
	private TextView dialogView;

	private AreaClickListener clickListener;

	String[] cities = new String[] { "北京", "上海", "广州", "深圳" };

	/**
	 * Value of the "area" extra; decides whether the location view shows it directly or is left to
	 * LocationHelper.
	 */
	private String areaExtra;

	CityListAdapter sortAdapter;

	private CharacterParser characterParser;

	private SortModelComparator pinyinComparator;

	/**
	 * Built and sorted once in setupList, and the same list object is handed to the adapter.
	 */
	List<SortModel> sortModels;
	boolean chooseCity;

	@Override
	protected void initData() {
		super.initData();
		setTitle(0);
		clickListener = new AreaClickListener();
		// If the extra is missing this is null, and the check below then takes the direct-display
		// branch, since neither equals() call matches null.
		areaExtra = getIntent().getStringExtra("area");
		chooseCity = getIntent().getBooleanExtra("chooseCity", false);

		setupList();

		// 启动定位
		LocationHelper.startWithTitle(locationView);
		// 如果不为空,就直接显示
		if (!"".equals(areaExtra) && !"正在定位...".equals(areaExtra)) {
			locationView.setText(areaExtra);
		} else {
			// 启动定位
			LocationHelper.startWithTitle(locationView);
			// 为定位添加监听,重启定位
			locationView.setOnClickListener(this);
		}
	}

	/**
	 * characterParser must be assigned before buildSortModels runs, because that method calls
	 * toPinyin on it for every name.
	 */
	private void setupList() {

		// 字母排序
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new SortModelComparator();

		// The SideBar shows the touched letter in dialogView.
		sideBar.setTextView(dialogView);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new AreaSideBarListener(this));
		// 设置分隔线的高度为0
		areaListView.setDividerHeight(0);
		// 为ListView设置监听器
		areaListView.setOnItemClickListener(new AreaItemClickListener(this));

		List<String> cities = new ArrayList<String>();
		// 获得全市的字符串
		cities = AreaXml.getDom(getApplicationContext());

		sortModels = buildSortModels(cities);

		// Sorted in place before the adapter is built, so rows follow the comparator's letter
		// order.
		Collections.sort(sortModels, pinyinComparator);
		// 为item数据设置ListView

		sortAdapter = new CityListAdapter(this, sortModels);
		areaListView.setAdapter(sortAdapter);
	}

	@Override
	protected void initListener() {
		super.initListener();
		returnButton.setOnClickListener(clickListener);
		locationLayout.setOnClickListener(clickListener);
		locationView.setOnClickListener(clickListener);
		unlimitedLayout.setOnClickListener(clickListener);
	}

	/**
	 * If toPinyin gives "beijing", the key is "B"; pinyin starting with a digit or symbol gets
	 * "#". An empty pinyin string makes substring(0, 1) throw StringIndexOutOfBoundsException.
	 */
	private List<SortModel> buildSortModels(List<String> cities) {
		List<SortModel> sortModels = new ArrayList<SortModel>();
		for (int i = 0; i < cities.size(); i++) {
			SortModel model = new SortModel();
			model.setName(cities.get(i));
			// 汉字转换成拼音
			String pinyin = characterParser.toPinyin(cities.get(i));
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				model.setSortLetters(sortString.toUpperCase());
			} else {
				model.setSortLetters("#");
			}
			sortModels.add(model);
		}
		return sortModels;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the location lookup started in initData so it does not keep writing into this
		// screen's view.
		LocationHelper.stop();
	}

	private class AreaClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_return:
				AreaSelectActivity.this.finish();
				break;
			case R.id.tv_location:
				// Returns whatever the location view currently shows, whether it came from the
				// extra or from LocationHelper.
				selectedArea = locationView.getText().toString();
				Intent intent = new Intent();
				intent.putExtra("area", selectedArea);
				AreaSelectActivity.this.setResult(Activity.RESULT_OK, intent);
				AreaSelectActivity.this.finish();
				break;
			case R.id.ll_unlimited:
				Intent intent1 = new Intent();
				// A fixed "不限" is returned in place of a concrete area.
				intent1.putExtra("area", "不限");
				AreaSelectActivity.this.setResult(Activity.RESULT_OK, intent1);
				AreaSelectActivity.this.finish();
				break;
			}
		}

	}
}
