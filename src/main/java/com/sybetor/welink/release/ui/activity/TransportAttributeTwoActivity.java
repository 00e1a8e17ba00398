/*
 * Second-level option list for a transport mode chosen earlier. initData reads the mode name from
 * the string extra type and picks an array: 公路 gives vehicle types, 铁路 gives railway wagons, and
 * 河运 or 海运 gives ship types. An inner adapter renders one 56dp text row per option, and taps go to
 * TransportAttributeTwoItemClickListener.
 */
package com.sybetor.welink.release.ui.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.utils.DensityUtils;

@DbColumn(index = R.layout.activity_transport_attribute)
public class TransportAttributeTwoActivity extends BaseActivity {

	@DbColumn(index = R.id.tv_title)
	private TextView titleView;

	@DbColumn(index = R.id.bt_return)
	private ImageView returnButton;

	@DbColumn(index = R.id.bt_title_menu)
	private ImageView menuButton;

	@DbColumn(index = R.id.lv)
	private ListView listView;

	private AbsListView.LayoutParams itemLayoutParams;

	/**
	 * Package-visible and filled only in initData; it stays null unless type matches one of the
	 * names below.
	 */
	String[] options = null;

	private String[] vehicleOptions = { "普通车", "平板车", "冷藏车", "全挂车", "半挂车", "加长挂车", "后八轮", "箱式车", "保温车", "双桥车", "单桥车",
			"三桥车", "四桥车", "高栏车", "中栏车", "低栏车", "起重车", "集装箱车", "前四后八", "自卸车", "蓬车", "仓栏", "油罐车", "中型罐车", "铁笼车",
			"进口气囊避震车", "不锈钢大槽罐车", "敞蓬车" };

	private String[] railwayOptions = { "敞车", "棚车", "家畜车 ", "平车 ", "罐车", "集装箱车", "水泥车 ", "保温车 ", "粮食车", "特种车",
			"长大货物车" };

	private String[] shipOptions = { "散杂货船", "集装箱拼箱船", "集装箱整箱船", "滚装船", "载驳船", "特种货船", "油船", "液化气体船", "液体化学品船 " };

	@Override
	protected void initData() {
		super.initData();
		// 获取类型指定当前属性的名称
		String type = getIntent().getStringExtra("type");

		// type must be non-null, since equals is called on it. Values such as 不限 or 空运 match no
		// branch, so options stays null, and getCount then dereferences it.
		if (type.equals("公路")) {
			options = vehicleOptions;
		} else if (type.equals("铁路")) {
			options = railwayOptions;
		} else if (type.equals("河运") || type.equals("海运")) {
			options = shipOptions;
		}

		// Row height is fixed at 56dp, converted to pixels for this screen's density.
		itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, DensityUtils.dpToPx(getApplicationContext(), 56));
		listView.setAdapter(new TransportAttributeTwoOptionAdapter());
		listView.setOnItemClickListener(new TransportAttributeTwoItemClickListener(this));
	}

	/**
	 * getItem returns null and getItemId returns 0, so taps have to be resolved through options
	 * and the position.
	 */
	private class TransportAttributeTwoOptionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return options.length;
		}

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
			TextView optionView = null;
			// Styling is applied only when a row is created; a recycled convertView keeps its
			// styling and gets fresh text below.
			if (convertView == null) {
				optionView = new TextView(TransportAttributeTwoActivity.this);
				optionView.setLayoutParams(itemLayoutParams);
				optionView.setTextSize(16);
				optionView.setTextColor(Color.BLACK);
				optionView.setGravity(Gravity.CENTER_VERTICAL);
				optionView.setPadding(DensityUtils.dpToPx(getApplicationContext(), 14), 0, 0, 0);
			} else {
				optionView = (TextView) convertView;
			}
			// Text is reset on every call because recycled rows still show their previous option.
			optionView.setText(options[position]);
			return optionView;
		}
	}
}
