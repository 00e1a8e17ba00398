/*
 * Option-list screen for one release attribute. initData reads an int type and a title from the
 * intent and picks an option array: 12 selects the repeat options and 20 selects the transport
 * modes. An inner adapter renders one fixed-height text row per option, and taps go to
 * TransportItemClickListener. A date popup is built on first use by showDatePopup; its OK button
 * returns the picker value as the "area" result. Results arriving with request code 4 are passed
 * back unchanged.
 */
package com.sybetor.welink.release.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.view.DateTimePicker;
import com.sybetor.welink.utils.DensityUtils;

import java.util.List;

@DbColumn(index = R.layout.activity_transport_attribute)
public class TransportAttributeActivity extends BaseActivity {

	@DbColumn(index = R.id.tv_title)
	private TextView titleView;

	@DbColumn(index = R.id.bt_return)
	private ImageView returnButton;

	@DbColumn(index = R.id.bt_title_menu)
	private ImageView menuButton;

	@DbColumn(index = R.id.lv)
	private ListView listView;

	private List<String> optionList;
	/**
	 * Package-visible, like options and weekdays, so other classes in this package can read them.
	 */
	int type;
	private AbsListView.LayoutParams itemLayoutParams;

	// ~~~日期选择相关~~~~
	private PopupWindow popupWindow;
	private DateTimePicker dateTimePicker;

	// ~~~与发布相关的属性~~
	private String[] repeatOptions = { "每天", "每周", "指定日期" };
	String[] weekdays = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
	
	//~~~运输方式~~~~~~
	private String[] transportModes = { "不限", "公路", "铁路", "空运", "河运", "海运" };
	
	
	/**
	 * Callers must send type 12 or 20; for any other value options stays null, and the adapter's
	 * getCount dereferences it.
	 */
	String[] options = null;

	@Override
	protected void initData() {
		super.initData();
		// 获取类型指定当前属性的名称
		type = getIntent().getIntExtra("type", 0);
		String title = getIntent().getStringExtra("attributeName");
		titleView.setText(title);

		switch (type) {
		case 12:
			options = repeatOptions;
			break;
		case 20:
			options = transportModes;
			break;
		
		default:
			break;
		}

		// Every row is 56dp tall, converted to pixels for this screen's density; FILL_PARENT is
		// the older name of MATCH_PARENT.
		itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, DensityUtils.dpToPx(getApplicationContext(), 56));
		listView.setAdapter(new TransportAttributeOptionAdapter());
		listView.setOnItemClickListener(new TransportItemClickListener(this));
	}

	@Override
	protected void initListener() {
		super.initListener();
		// 返回按钮监听事件
		returnButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_return:
			finish();
			break;
		// Tapping the popup's background view or its cancel button closes the popup but keeps the
		// screen open.
		case R.id.v:
		case R.id.tv_cancel:
			// popupWindow dismiss
			popupWindow.dismiss();
			break;
		case R.id.tv_ok:
			// OK reads the picker's current value and returns it under the key "area" with
			// RESULT_OK, then closes the whole screen, not just the popup.
			String value = dateTimePicker.getValue();

			Intent intent = new Intent();
			intent.putExtra("area", value);
			setResult(RESULT_OK, intent);

			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The popup and picker are built only on the first call and reused afterwards. Each show
	 * resets the picker to the current time, so an earlier choice is not carried over.
	 */
	final void showDatePopup() {
		if (popupWindow == null) {
			LinearLayout datePopupRoot = (LinearLayout) View.inflate(this, R.layout.dialog_date_picker, null);
			dateTimePicker = (DateTimePicker) datePopupRoot.findViewById(R.id.dp_dialog_date);
			datePopupRoot.findViewById(R.id.tv_cancel).setOnClickListener(this);
			datePopupRoot.findViewById(R.id.tv_ok).setOnClickListener(this);
			datePopupRoot.findViewById(R.id.v).setOnClickListener(this);

			// dateTimePicker must be set before this line, because the later click handler and
			// resetToNow both depend on it.
			dateTimePicker.setType("年月日");

			// Full-screen and focusable (the last argument), so the popup takes touches and the
			// back key while it is open.
			popupWindow = new PopupWindow(datePopupRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		}
		dateTimePicker.resetToNow();
		// titleView only supplies a window token for placement; the popup itself is centred.
		popupWindow.showAtLocation(titleView, Gravity.CENTER, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result with request code 4 is forwarded, passing the returned intent
		// on as this screen's result before finishing; cancelled results and other codes are
		// ignored.
		if (resultCode == Activity.RESULT_OK) { // 是否选择，没选择就不会继续
			switch (requestCode) {
			case 4:

				// 将返回的值给与返回
				setResult(RESULT_OK, data);

				finish();

				break;
			default:
				break;
			}
		}

	}

	/**
	 * getItem returns null and getItemId returns 0, so click handling has to index options by
	 * position rather than use these.
	 */
	private class TransportAttributeOptionAdapter extends BaseAdapter {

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
			// New rows are styled once; recycled rows keep that styling and only get new text
			// below. Each row has 16sp black text and 14dp left padding.
			if (convertView == null) {
				optionView = new TextView(TransportAttributeActivity.this);
				optionView.setLayoutParams(itemLayoutParams);
				optionView.setTextSize(16);
				optionView.setTextColor(Color.BLACK);
				optionView.setGravity(Gravity.CENTER_VERTICAL);
				optionView.setPadding(DensityUtils.dpToPx(getApplicationContext(), 14), 0, 0, 0);
			} else {
				optionView = (TextView) convertView;
			}
			// The text is set on every call because a recycled row still shows its previous
			// option.
			optionView.setText(options[position]);
			return optionView;
		}
	}
}
