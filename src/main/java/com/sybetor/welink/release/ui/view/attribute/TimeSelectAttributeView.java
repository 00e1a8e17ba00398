/*
 * Provides a form row for a departure schedule and keeps the chosen text in stmp, which getValue
 * returns under attrName. Clicking the edit field opens a three-row chooser built by Dialog.
 * onClick handles the middle row, which either takes the attribute's first option or opens the
 * weekday grid built by DialogTime. It also handles the bottom row, which opens the start/end date
 * picker built by DialogDate. inum records the row last picked so that a rebuilt chooser ticks it.
 * Weekday ticks live in list, which the grid adapter and its click handler share and which
 * DialogTime does not reset.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sybetor.welink.R;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.view.DateTimePickerend;
import com.sybetor.welink.release.ui.view.DateTimePickerstart;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发车时间
 *
 */
@DbColumn(index = R.layout.timeselect_layout)
public class TimeSelectAttributeView extends AttributeView implements View.OnClickListener {


	@DbColumn(index = R.id.timeselect_tvin)
	private TextView timeselect_tvin;
	@DbColumn(index = R.id.timeselect_etin)
	EditText timeselect_et;
	private LinearLayout ll;
	ImageView ivup, ivmid, ivdown;
	private TextView tvup, tvmid, tvdown;
	private GridView gv;
	private RelativeLayout rl_dialog;
	private LinearLayout ll_dialog;
	Dialog dialog, dialogtime, dialogdate;
	DateTimePickerstart dtpstart;
	DateTimePickerend dtpend;
	// 星期选项
	private String[] stime = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
	private String[] sdate = { "每天", "每周", "指定日期" };
	/**
	 * Text handed out by getValue. It starts empty, so before any choice the map holds attrName
	 * mapped to an empty string.
	 */
	String stmp = "";
	/**
	 * inum is the chooser row last picked: 0 none, 1 top, 2 middle, 3 bottom. Dialog ticks that
	 * row when it rebuilds.
	 */
	int inum = 0, onum = 0;
	TimeSelectAdapter adapter;
	// 结果集
	List<SelectItem> list = new ArrayList<SelectItem>();

	List<Integer> ilist = new ArrayList<Integer>();
	// 标识
	boolean singleDateOnly = false;
	private int syear = 0, smon = 0, sday = 0;
	private int eyear = 0, emon = 0, eday = 0;
	private int itemp = -1;
	private String ViewName="";

	public TimeSelectAttributeView(BaseActivity context, Attribute attribute,
			boolean singleDateOnly) {
		super(context, attribute);
		this.singleDateOnly = singleDateOnly;
		initlist();
		setlistener();

		attribute.getOptions();
		attribute.getName();
		
		// A non-empty first option makes the row a single fixed choice: the label takes the
		// attribute name, and the chooser's middle row shows that option instead of opening the
		// weekday grid.
		if (attribute != null && options != null && options.length>0 && !options[0].equals("")) {
			ViewName = attribute.getName();
			timeselect_tvin.setText(attribute.getName());
		} else {
			ViewName = "发车日期";
		}
	}

	private void setlistener() {
		timeselect_et.setOnClickListener(new TimeSelectClickListener(this));
		timeselect_et.setOnFocusChangeListener(new TimeSelectFocusListener(this));
	}

	@Override
	public Map<String, String> getValue() {
		Map<String, String> map = new HashMap<String, String>();
		if (stmp != null) {
			map.put(attrName, stmp);
		}
		return map;
	}

	@Override
	public void setValue(Map<String, String> map) {
		// The visible text and stmp are restored; inum keeps its value, so the chooser does not
		// tick a row for a restored value until the user chooses again.
		String val = map.get(attrName);
		if (val != null) {
			timeselect_et.setText(val);
			stmp = val;
		}
	}

	/**
	 * 自定义dialog
	 */
	final void Dialog(final EditText timeselect_et, Context context) {

		// Each call inflates a new layout and a new Dialog and replaces the fields, so the image
		// and text references point at the latest chooser.
		ll_dialog = (LinearLayout) View.inflate(context,
				R.layout.dialog_timeselect, null);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(ll_dialog);

		ll = (LinearLayout) ll_dialog.findViewById(R.id.ll);
		ivup = (ImageView) ll_dialog.findViewById(R.id.imageup);
		ivmid = (ImageView) ll_dialog.findViewById(R.id.imagemid);
		ivdown = (ImageView) ll_dialog.findViewById(R.id.imagedown);
		tvup = (TextView) ll_dialog.findViewById(R.id.contentup);

		int WindowWidth = UserPrefs.getInstance(context)
				.getWindowWidth();
		// Each row's text width is the stored window width less 100; for example, 720 becomes 620.
		int width = WindowWidth - 100;
		tvup.setWidth(width);

		tvmid = (TextView) ll_dialog.findViewById(R.id.contentmid);

		tvmid.setWidth(width);

		tvdown = (TextView) ll_dialog.findViewById(R.id.contentdown);

		tvdown.setWidth(width);

		// With a fixed option, the ll group is hidden and the middle row shows the option text.
		if (attribute != null && options != null && options.length>0 && !options[0].equals("")) {
			ll.setVisibility(View.GONE);
			tvmid.setText(options[0]);
		}

		// Only the previously picked row is ticked; the others keep the images the layout gives
		// them.
		if (1 == inum) {

			ivup.setImageResource(R.drawable.sl_check);
		} else if (2 == inum) {

			ivmid.setImageResource(R.drawable.sl_check);
		} else if (3 == inum) {

			ivdown.setImageResource(R.drawable.sl_check);
		}

		// The top row has its own listener; the middle and bottom rows go through onClick below.
		tvup.setOnClickListener(new TimeSelectDailyListener(this, timeselect_et));
		tvmid.setOnClickListener(this);
		tvdown.setOnClickListener(this);

		TextView btcancel = (TextView) ll_dialog.findViewById(R.id.btq);
		TextView btyes = (TextView) ll_dialog.findViewById(R.id.btr);

		// btq gets the listener that also receives the edit field, and btr gets one that does not;
		// DialogTime and DialogDate wire their two buttons the same way.
		btcancel.setOnClickListener(new TimeSelectCommitListener(this, btcancel, timeselect_et));
		btyes.setOnClickListener(new TimeSelectRevertListener(this, btyes));
		if (!dialog.isShowing())
			dialog.show();
	}

	/**
	 * 自定义dialog
	 */
	private void DialogDate(Context context, final EditText timeselect_et) {

		ll_dialog = (LinearLayout) View.inflate(context, R.layout.dialog_time,
				null);

		dialogdate = new Dialog(context);
		dialogdate.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogdate.setContentView(ll_dialog);

		LinearLayout llstart = (LinearLayout) ll_dialog
				.findViewById(R.id.llstart);
		LinearLayout llend = (LinearLayout) ll_dialog.findViewById(R.id.llend);

		TextView tv_title = (TextView) ll_dialog.findViewById(R.id.tv_title);
		final EditText ettimestart = (EditText) ll_dialog
				.findViewById(R.id.timestart);
		final EditText ettimeend = (EditText) ll_dialog
				.findViewById(R.id.timeend);
		TextView tvmid = (TextView) ll_dialog.findViewById(R.id.tv_mid);

		// Both pickers are set to year-month-day and write into the start and end fields. The
		// focus listeners on those fields each receive both picker panels.
		dtpstart = new DateTimePickerstart(context, ettimestart);
		dtpstart.setType("年月日");
		llstart.addView(dtpstart);

		dtpend = new DateTimePickerend(context, ettimeend);
		dtpend.setType("年月日");
		llend.addView(dtpend);

		// When singleDateOnly is true only a single start date is asked for; the end field and separator
		// are hidden.
		if (singleDateOnly) {
			ettimeend.setVisibility(View.GONE);
			tvmid.setVisibility(View.GONE);
		}

		ettimestart
				.setOnFocusChangeListener(new ShowFirstPanelOnFocusListener(this, llstart, llend));
		ettimeend
				.setOnFocusChangeListener(new ShowSecondPanelOnFocusListener(this, llstart, llend));

		TextView btcancel = (TextView) ll_dialog.findViewById(R.id.btr);
		TextView btyes = (TextView) ll_dialog.findViewById(R.id.btq);
		dialogdate.show();

		btyes.setOnClickListener(new TimeSelectDateRangeConfirmListener(this, btyes, ettimestart, ettimeend, timeselect_et));
		btcancel.setOnClickListener(new TimeSelectDateCancelListener(this, btcancel));
	}

	// 判断日期
	final boolean isbig(String start, String end) {
		// Compares calendar days parsed as yyyy-MM-dd. A start later than the end shows a toast
		// and returns false, equal days return true, and text that fails to parse is logged and
		// treated as true.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d1 = format.parse(start);
			Date d2 = format.parse(end);
			if (d1.getTime() > d2.getTime()) {
				Toast.makeText(context, "开始日期不能大于结束日期",
						1000).show();
				return false;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 自定义dialog
	 */
	private void DialogTime(Context context, final EditText timeselect_et) {

		rl_dialog = (RelativeLayout) View.inflate(context,
				R.layout.dialog_timedate, null);

		dialogtime = new Dialog(context);
		dialogtime.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogtime.setContentView(rl_dialog);

		gv = (GridView) rl_dialog.findViewById(R.id.gridview);

		TextView btcancel = (TextView) rl_dialog.findViewById(R.id.btq);
		TextView btyes = (TextView) rl_dialog.findViewById(R.id.btr);

		// A fresh adapter reads the shared list, so ticks made during an earlier opening of the
		// grid show again here.
		adapter = new TimeSelectAdapter();
		gv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		dialogtime.show();

		btcancel.setOnClickListener(new TimeSelectConfirmListener(this, btcancel, timeselect_et));
		btyes.setOnClickListener(new TimeSelectRestoreListener(this, btyes));

	}

	@Override
	public void onClick(View v) {
		// From Dialog only the middle and bottom rows reach here; the contentup case sets the
		// daily text 每天 with inum 1.
		switch (v.getId()) {
		case R.id.contentup:
			inum = 1;
			ivup.setImageResource(R.drawable.sl_check);
			ivmid.setImageResource(R.drawable.sl_blank);
			ivdown.setImageResource(R.drawable.sl_blank);
			stmp = "每天";
			break;
		case R.id.contentmid:
			if (dialog.isShowing())
				dialog.dismiss();
			// With a fixed option the choice is immediate: stmp and the field take the option, and
			// inum stays unchanged. Otherwise the weekday grid opens and inum becomes 2.
			if (attribute != null && options != null && options.length>0 && !options[0].equals("")) {
				stmp = options[0];
				timeselect_et.setText(stmp);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} else {
				DialogTime(context, timeselect_et);
				inum = 2;
			}

			ivup.setImageResource(R.drawable.sl_blank);
			ivmid.setImageResource(R.drawable.sl_check);
			ivdown.setImageResource(R.drawable.sl_blank);

			break;
		// The bottom row always closes the chooser, opens the date dialog and marks inum 3.
		case R.id.contentdown:
			if (dialog.isShowing())
				dialog.dismiss();
			DialogDate(context, timeselect_et);
			inum = 3;
			ivup.setImageResource(R.drawable.sl_blank);
			ivmid.setImageResource(R.drawable.sl_blank);
			ivdown.setImageResource(R.drawable.sl_check);

			break;
		}
	}

	/**
	 * 初始化gridview列表
	 */
	final void initlist() {
		// Clearing first keeps exactly seven entries, one per weekday and all unticked, however
		// often this runs.
		list.clear();
		for (int i = 0; i < stime.length; i++) {
			SelectItem item = new SelectItem();
			item.setChecked(false);
			item.setText(stime[i]);
			list.add(item);
		}
	}

	/**
	 * 适配器
	 */
	class TimeSelectAdapter extends BaseAdapter implements View.OnClickListener {

		private LayoutInflater inflater;

		private TimeSelectAdapter() {
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are recycled through the tag holder, so every bound value, including the tick
			// image, must be set on each call.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						R.layout.dialog_logistics_adapter, null);
				holder.contentText = (TextView) convertView
						.findViewById(R.id.content);

				holder.image = (ImageView) convertView
						.findViewById(R.id.image);
				holder.container = (LinearLayout) convertView
						.findViewById(R.id.lin);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The label comes from stime, which matches the item text because list was built from
			// the same array.
			holder.contentText.setText(stime[position]);
			if (list.get(position).isChecked()) {
				holder.image.setImageResource(R.drawable.sl_check);
			} else {
				holder.image.setImageResource(R.drawable.sl_blank);
			}
			// The row position is stored on the container so that the shared click handler knows
			// which item to toggle.
			holder.container.setTag(position);
			holder.container.setOnClickListener(this);
			return convertView;
		}

		class ViewHolder {
			TextView contentText;
			ImageView image;
			LinearLayout container;

		}

		@Override
		public void onClick(View v) {

			int id = v.getId();
			switch (id) {
			case R.id.lin:
				// Flips the tapped item's tick and redraws the grid. For example, tapping the
				// third row, 星期三, ticks it, and a second tap clears it.
				if (list.get((Integer) v.getTag()).isChecked()) {
					list.get((Integer) v.getTag()).setChecked(false);

				} else
					list.get((Integer) v.getTag()).setChecked(true);

				notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * One grid entry: a weekday label and whether it is ticked.
	 */
	class SelectItem {
		private boolean checked;
		private String text;

		private SelectItem() {
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

	}

}
