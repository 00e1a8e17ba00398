/*
 * Entry page of the area selection flow: from the "options" extra it either shows a two-choice
 * list or opens the next page at once, then passes the chosen area back to its caller.
 * openNextPage routes each option to CityTypeActivity, ExpressActivity or Area_Level1Activity with
 * the chosen index as "position". onActivityResult forwards an "area" result upward and decides
 * whether a cancelled child also closes this page. The class and field annotations carry the
 * layout and view ids.
 */
package com.sybetor.welink.release.ui.view.area2.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.view.area2.adapter.StringAdapter;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@DbColumn(index=R.layout.activity_select_area_entrance)
public class SelectAreaEntranceActivity extends BaseActivity {
	
	@DbColumn(index=R.id.back_includeSelectArea)
	private ImageView backButton;
	
	@DbColumn(index=R.id.title_includeSelectArea)
	private TextView titleView;
	
	@DbColumn(index=R.id.lvLayout_selectAreaEntrance)
	private LinearLayout listLayout;

	@DbColumn(index=R.id.lv_selectAreaEntrance)
	private ListView listView;
	private StringAdapter adapter;
	
	String options;
	String prePageTitle;
	private String logTag3="SelectAreaEntranceActivity";
	
	String[] yesNoOptions = {"是", "否"};
	String[] domesticOrIntlOptions = {"国内", "国际"};
	String[] entryRegionOptions = {"国内", "港澳台、国际"};
	String[] serviceTypeOptions = {"国内、同城快递", "国际快递"};
	List<String> optionList = new ArrayList<String>();
	private String carType;
	/**
	 * Used for every child page; onActivityResult does not check it.
	 */
	private final static int REQUEST_CODE = 1;

	@Override
	protected void initData() {
		placeholder();
		// setupOptionList must come first: it sets prePageTitle, which setupHeader shows, and it
		// may already start the next page.
		setupOptionList();
		setupHeader();
		
		super.initData();
	}

	private void setupHeader() {
		titleView.setText(prePageTitle);
		backButton.setOnClickListener(new SelectAreaEntranceBackClickListener(this));
	}

	private void setupOptionList() {
		Intent it=getIntent();
		options=it.getStringExtra("options");
		LogUtils.logErrorWithTag(logTag3, "上级获取的option：" + options);
		prePageTitle = it.getStringExtra("prePagetitle");
		carType = it.getStringExtra("carType");
		LogUtils.logErrorWithTag(logTag3, "李明传过来的车种类carType" + carType);
		// A missing title falls back to "区域选择". options must be non-null, as equals is called on
		// it.
		if (TextUtils.isEmpty(prePageTitle)) {
			prePageTitle = "区域选择";
		}
		// "周边游目的地" skips the list and opens the next page with position 1; it matches no group in
		// openNextPage, so it goes to Area_Level1Activity.
		if (options.equals("周边游目的地")) {
			// 直接跳转
			openNextPage(1);
		} else if (options.equals("进口国家")) {
			// "进口国家" shows yes/no rows; each two-row branch makes the list layout visible and
			// attaches its own click listener.
			listLayout.setVisibility(View.VISIBLE);
			optionList = Arrays.asList(yesNoOptions);
			adapter = new StringAdapter(this, optionList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new SelectAreaEntranceItemClickListener(this));
		} else if (options.equals("国内国际目的地") || options.equals("陆运") || options.equals("景点") || options.equals("海运") || options.equals("航空公司")) {
			listLayout.setVisibility(View.VISIBLE);
			optionList = Arrays.asList(domesticOrIntlOptions);
			adapter = new StringAdapter(this, optionList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new SelectAreaEntranceTypeItemClickListener(this));
		} else if (options.equals("空运")) {
			listLayout.setVisibility(View.VISIBLE);
			optionList = Arrays.asList(entryRegionOptions);
			adapter = new StringAdapter(this, optionList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new SelectAreaEntranceIndexItemClickListener(this));
		} else if (options.equals("服务类型")) {
			listLayout.setVisibility(View.VISIBLE);
			optionList = Arrays.asList(serviceTypeOptions);
			adapter = new StringAdapter(this, optionList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new SelectAreaEntranceSimpleItemClickListener(this));
		} else {
			// Any other option opens the next page at once with position 0.
			openNextPage(0);
		}
	}

	

	final void openNextPage(int position) {
		// Options in this group use the letter list of CityTypeActivity; "车系" also forwards
		// carType, which that page needs to pick a brand branch.
		if (options.equals("市区商圈") || options.equals("市区") || options.equals("市") || options.equals("全国市")
				|| options.equals("签证目的国") || options.equals("国家") || options.equals("进口国家") || options.equals("不限国家")
				|| options.equals("航空公司") || options.equals("国内空运") || options.equals("空运") || options.equals("国内景点") 
				|| options.equals("国内海运") || options.equals("国际海运") || options.equals("海运") || options.equals("摩托车品牌") 
				|| options.equals("车系") ||options.equals("狗品种")) {
			Intent it = new Intent(this, CityTypeActivity.class);
			it.putExtra("options", options);
			it.putExtra("position", position);
			it.putExtra("prePagetitle", prePageTitle);
			if (options.equals("车系")) {
				// 车系需要传车种类
				it.putExtra("carType", carType);
			}
			startActivityForResult(it, REQUEST_CODE);
		} else if (options.equals("服务类型")) {
			Intent it = new Intent(this, ExpressActivity.class);
			it.putExtra("options", options);
			it.putExtra("position", position);
			it.putExtra("prePagetitle", prePageTitle);
			startActivityForResult(it, REQUEST_CODE);
		} else {
			Intent it = new Intent(this, Area_Level1Activity.class);
			it.putExtra("options", options);
			it.putExtra("position", position);
			it.putExtra("prePagetitle", prePageTitle);
			startActivityForResult(it, REQUEST_CODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.logErrorWithTag(logTag3, "resultCode = " + resultCode);
		// A successful child result is passed up unchanged under "area" and this page closes.
		if (resultCode == RESULT_OK) {
			String selectedArea_level2 = data.getStringExtra("area");
			Log.d(logTag3, "入口页面中返回来的地址："+selectedArea_level2);
			Intent it = new Intent();
			it.putExtra("area", selectedArea_level2);
			setResult(RESULT_OK, it);
			finish();
		}
		// On cancel, options that showed a two-choice list keep this page open so the user can
		// pick again; options that jumped straight to the child close it too, so back returns to
		// the original caller. For example "市" finishes here, while "海运" stays.
		if (resultCode == RESULT_CANCELED) {
			if (!options.equals("进口国家") && !options.equals("国内国际目的地") && !options.equals("景点") 
					&& !options.equals("陆运") && !options.equals("海运") && !options.equals("航空公司")
					&& !options.equals("空运") && !options.equals("服务类型")) {
				LogUtils.logErrorWithTag(logTag3, "resultCode = 0时，结束页面执行了");
				finish();
			} else {
				LogUtils.logErrorWithTag(logTag3, "两级选择还在");
			}
		}
	}
	
	private void placeholder() {}
}
