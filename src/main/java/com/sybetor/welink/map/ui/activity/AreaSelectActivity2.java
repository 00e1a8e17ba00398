/*
 * Second-level area picker driven by an XML asset. initData parses assets area2.xml, finds the
 * element whose ID equals the "area" extra and reads its "area" sub-elements through AreaXml into
 * a list of maps. The first entry of each map is used as a name mapped to a city array.
 * setupAdapters shows the names in the left ListView, highlighting rows through checkedStates, and
 * fills the right GridView with the first entry's cities. Taps on the header or the area view end
 * the screen with an "area" result: the header returns the passed area plus "市", the area view
 * returns fullArea.
 */
package com.sybetor.welink.map.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.map.dodata.AreaXml;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 选择城市页面
 */
@DbColumn(index = R.layout.area_select2)
public class AreaSelectActivity2 extends BaseActivity {

	/** 返回按钮 **/
	@DbColumn(index = R.id.iv_return)
	private ImageView returnButton;
	/** 确定 **/
	@DbColumn(index = R.id.tv_unlimited)
	private TextView unlimitedView;
	/** 地域 **/
	@DbColumn(index = R.id.tv_area_select2_area)
	private TextView areaView;
	/** 左侧的省 **/
	@DbColumn(index = R.id.lv)
	private ListView provinceList;
	/** 右侧的市 **/
	@DbColumn(index = R.id.gv)
	private GridView cityGrid;

	private AreaSelect2ClickListener clickListener;
	// 传过来的省
	String areaName;
	/**
	 * Result text built as areaName + "市" + a row name; with areaName "A" and first row "B" it
	 * holds "A市B".
	 */
	String fullArea;
	/**
	 * One map per left-hand row; only the first entry of each map is read, its key as the row name
	 * and its value as that row's cities.
	 */
	List<Map<String, String[]>> areaData;
	/** 左侧的省 **/
	ProvinceAdapter provinceAdapter;
	/** 右侧的市 **/
	List<String> cityNames;
	CityGridAdapter cityAdapter;
	/**
	 * Row position mapped to a highlight flag, filled in the ProvinceAdapter constructor with only
	 * row 0 true. getView unboxes the value, so each displayed position needs an entry.
	 */
	Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
	int selectedIndex = 00;

	@Override
	protected void initData() {
		super.initData();
		clickListener = new AreaSelect2ClickListener();
		// 获取省的名字
		areaName = getIntent().getExtras().getString("area");
		unlimitedView.setText(areaName + "市");
		// Starts as an empty list, so a failed parse leaves an empty list and not null.
		areaData = new ArrayList<Map<String, String[]>>();
		try {
			InputStream inputStream = getAssets().open("area2.xml");
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(inputStream);
			// DOM getElementById matches only attributes the parser treats as ID type, and returns
			// null when nothing matches.
			Element root = document.getElementById(areaName);
			areaData = AreaXml.getSubelementTextContentByName(root, "area");
		} catch (Exception e) {
			e.printStackTrace();
		}

		setupAdapters();
	}

	@Override
	protected void initListener() {
		super.initListener();
		returnButton.setOnClickListener(clickListener);
		unlimitedView.setOnClickListener(clickListener);
		areaView.setOnClickListener(clickListener);
	}

	/**
	 * Reads areaData.get(0) twice, so an empty list makes it throw IndexOutOfBoundsException.
	 * Otherwise it starts with row 0 highlighted, fullArea naming that row and the grid showing
	 * its cities.
	 */
	private void setupAdapters() {
		// 设置省
		String firstProvinceName = areaData.get(0).entrySet().iterator().next().getKey();
		fullArea = areaName + "市" + firstProvinceName;
		provinceAdapter = new ProvinceAdapter();
		provinceList.setAdapter(provinceAdapter);
		provinceList.setOnItemClickListener(new ProvinceClickListener(this));
		// 设置城市
		Entry<String, String[]> nextProvince = areaData.get(0).entrySet().iterator().next();
		cityNames = new ArrayList<String>();
		String[] cities = nextProvince.getValue();
		// A null city array leaves the grid empty without failing.
		if (cities != null) {
			for (int i = 0; i < cities.length; i++) {
				cityNames.add(cities[i]);
			}
		}
		cityAdapter = new CityGridAdapter();
		cityGrid.setAdapter(cityAdapter);
		cityGrid.setOnItemClickListener(new CityConfirmClickListener(this));
	}

	class ProvinceAdapter extends BaseAdapter {

		/**
		 * Marks only position 0 as highlighted and every other row as not, matching the initial
		 * fullArea.
		 */
		public ProvinceAdapter() {
			for (int i = 0; i < areaData.size(); i++) {
				if (i == 0 || i == -1) {
					checkedStates.put(i, true);
				} else {
					checkedStates.put(i, false);
				}
			}
		}

		@Override
		public int getCount() {
			return areaData.size();
		}

		@Override
		public Object getItem(int position) {
			return areaData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProvinceViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.area_listview_item, null);
				holder = new ProvinceViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_area_name);
				convertView.setTag(holder);
			} else {
				holder = (ProvinceViewHolder) convertView.getTag();
			}
			Map<String, String[]> item = areaData.get(position);

			// Only the map's first entry is shown, its key as the row text.
			Entry<String, String[]> next = item.entrySet().iterator().next();

			// 设置省的背景色
			if (checkedStates.get(position)) {

				// Both branches set the text as well as the colour, because a recycled row may
				// still hold another row's name.
				holder.nameView.setBackgroundResource(R.color.cor11);
				holder.nameView.setText(next.getKey());

			} else {
				holder.nameView.setBackgroundResource(R.color.white);
				holder.nameView.setText(next.getKey());
			}

			return convertView;
		}
	}

	private class ProvinceViewHolder {
		TextView nameView;
	}

	/**
	 * Reads cityNames on each call, so replacing that list and notifying the adapter changes what
	 * the grid shows.
	 */
	class CityGridAdapter extends BaseAdapter {

		public CityGridAdapter() {
		}

		@Override
		public int getCount() {
			return cityNames.size();
		}

		@Override
		public Object getItem(int position) {
			return cityNames.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CityGridViewHolder holder = null;
			if (cityNames != null) {
				if (convertView == null) {
					holder = new CityGridViewHolder();
					convertView = View.inflate(getApplicationContext(), R.layout.area_gridview_item, null);
					holder.nameView = (TextView) convertView.findViewById(R.id.tv_gridview_name);
					convertView.setTag(holder);
				} else {
					holder = (CityGridViewHolder) convertView.getTag();
				}
				holder.nameView.setText(cityNames.get(position));
			} else {
				convertView = null;
			}
			return convertView;
		}
	}

	private class CityGridViewHolder {
		/** 市 **/
		TextView nameView;
	}

	private class AreaSelect2ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_return:
				AreaSelectActivity2.this.finish();
				break;
			case R.id.tv_unlimited:
				Intent intent1 = new Intent();
				// Returns the header text, which is areaName + "市", not a specific city.
				intent1.putExtra("area", unlimitedView.getText().toString());
				AreaSelectActivity2.this.setResult(Activity.RESULT_OK, intent1);
				AreaSelectActivity2.this.finish();
				break;
			case R.id.tv_area_select2_area:
				Intent intent = new Intent();
				fullArea = fullArea;
				// Returns fullArea as it currently stands; setupAdapters sets it to the first row.
				intent.putExtra("area", fullArea);
				AreaSelectActivity2.this.setResult(Activity.RESULT_OK, intent);
				AreaSelectActivity2.this.finish();
				break;
			}
		}
	}
}
