/*
 * Shows a two-level transport choice: one field picks a transport mode from a fixed list in a grid
 * dialog, and a second field, which cannot be typed into, opens a grid dialog for a sub-option.
 * Both dialogs draw from one shared option list through a single adapter. The adapter highlights
 * the row at clickTemp or clickTempchild, depending on the ischild flag that each dialog sets.
 * Dialog() refills the list from the mode array before showing, while DialogChild() shows whatever
 * array was last passed to initlist. Click, focus and button handlers are separate classes, each
 * constructed with this view, and getValue and setValue move the two field texts under two fixed
 * keys.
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
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DbColumn(index=R.layout.logisticsss_layout)
public class LogisticsssAttributeView extends AttributeView {

	/**
	 * The constructor uses these fields right after super() without looking them up, so the
	 * superclass must bind them from these ids before the constructor body runs.
	 */
	@DbColumn(index=R.id.logistics_tv)
	private TextView logistics_tv;
	@DbColumn(index=R.id.logistics_et)
	EditText logistics_et;
	@DbColumn(index=R.id.logisticss_et)
	EditText logisticsss_et;
	/**
	 * Top-level transport modes; the constructor and Dialog() both load this array into list.
	 */
	String[] str={"不限","公路","铁路","空运","河运","海运"};
	/**
	 * Candidate lists for initlist; passing one in turns each entry into a fresh, unselected
	 * OptionItem.
	 */
	String[] strggl={"普通车","平板车","冷藏车","全挂车","半挂车","加长挂车","后八轮","箱式车","保温车","双桥车","单桥车","三桥车","四桥车","高栏车","中栏车","低栏车","起重车","集装箱车","前四后八","自卸车","蓬车","仓栏","油罐车","中型罐车","铁笼车","进口气囊避震车","不锈钢大槽罐车","敞蓬车"};
	String[] strgtl={"敞车","棚车","家畜车 ","平车 ","罐车","集装箱车","水泥车 ","保温车 ","粮食车","特种车","长大货物车"};
	String[] strgky={};
	String[] strghy={"散杂货船","集装箱拼箱船","集装箱整箱船","滚装船","载驳船","特种货船","油船","液化气体船","液体化学品船 "};
	String[] strggdsly= {"海运","空运","公路运输","铁路运输","河运 "};
	/**
	 * Dialog, grid, adapter and container are reassigned on every Dialog() or DialogChild() call,
	 * so they refer to the most recently opened dialog.
	 */
	Dialog dialog;
	private GridView gridview;
	ShippingOptionAdapter adapter;
	private LinearLayout ll_dialog;
	/**
	 * -1 means no highlighted row: getView compares these against positions starting at 0, so -1
	 * never matches and every row is drawn white.
	 */
	int clickTemp = -1;
	int clickTempold = -1;
	int clickTempchild = -1;
	int clickTempoldchild = -1;
	/**
	 * Chooses which index getView highlights: false uses clickTemp and true uses clickTempchild;
	 * DialogChild sets it true and Dialog sets it false.
	 */
	private boolean ischild=false;
	/**
	 * The single option list shared by both dialogs and the adapter; initlist clears and refills
	 * it in place.
	 */
	List<OptionItem> list= new ArrayList<OptionItem>();
	public LogisticsssAttributeView(BaseActivity activity, Attribute attribute) {
		super(activity, attribute);
		this.attrName="运输方式";
		// Fill the list with the six modes before any dialog is shown.
		initlist(str);
		setlistener();
		
		// The sub-option field cannot take focus or be typed into, so its text is set in code
		// rather than typed.
		logisticsss_et.setFocusable(false);
		logisticsss_et.setEnabled(false);
	}
	
	/**
	 * Tapping or focusing the mode field goes to one pair of handlers, and the sub-option field
	 * gets its own pair.
	 */
	private void setlistener(){
		logistics_et.setOnClickListener(new LogisticsssOpenDialogListener(this));
		logistics_et.setOnFocusChangeListener(new LogisticsFocusListener(this));
		logisticsss_et.setOnClickListener(new LogisticsClickListener(this));
		logisticsss_et.setOnFocusChangeListener(new LogisticsChildFocusListener(this));
		
	}
	@Override
	public Map<String, String> getValue() {
		Map<String,String> info =new HashMap<String, String>();
		info.put("运输方式", logistics_et.getText().toString());
		info.put("交通方式", logisticsss_et.getText().toString());
		return info;
	}

	@Override
	public void setValue(Map<String, String> values) {
		logistics_et.setText(values.get("运输方式"));
		logisticsss_et.setText(values.get("交通方式"));

	}
	/**
	 * 显示子选项对话框
	 */
	final void DialogChild(EditText et,Context context) {
		
		// Each call inflates a fresh layout and Dialog, so nothing carries over from an earlier
		// dialog except the shared list and the highlight indexes.
		ll_dialog = (LinearLayout) View.inflate(context,
				R.layout.dialog_logisticsss, null);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(ll_dialog);
		gridview = (GridView) ll_dialog.findViewById(R.id.gridview);
		final TextView btnOk = (TextView) ll_dialog.findViewById(R.id.btq);
		final TextView btnCancel = (TextView) ll_dialog.findViewById(R.id.btr);

		// Set before the adapter is attached, so rows are highlighted by clickTempchild from the
		// first draw.
		ischild=true;
		adapter=new ShippingOptionAdapter();
		gridview.setAdapter(adapter);
		// Sizes the grid from the height of its first three items; see
		// setListViewHeightBasedOnChildren.
		setListViewHeightBasedOnChildren(gridview);
		gridview.setOnItemClickListener(new LogisticsChildItemClickListener(this));
		
		adapter.notifyDataSetChanged();
		dialog.show();
		btnOk.setOnClickListener(new LogisticsChildConfirmListener(this, btnOk, et));
		btnCancel.setOnClickListener(new LogisticsChildCancelListener(this,btnCancel));
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	
	/**
	 * 显示运输方式对话框
	 */
	final void Dialog(EditText et,Context context) {
		// Reset to the mode list, discarding any sub-options loaded earlier and their selected
		// flags.
		initlist(str);
		ll_dialog = (LinearLayout) View.inflate(context,
				R.layout.dialog_logistics, null);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(ll_dialog);
		gridview = (GridView) ll_dialog.findViewById(R.id.gridview);
		final TextView btnOk = (TextView) ll_dialog.findViewById(R.id.btq);
		final TextView btnCancel = (TextView) ll_dialog.findViewById(R.id.btr);

		adapter=new ShippingOptionAdapter();
		gridview.setAdapter(adapter);
		setListViewHeightBasedOnChildren(gridview);
		ischild=false;
		gridview.setOnItemClickListener(new LogisticsItemClickListener(this));
		
		adapter.notifyDataSetChanged();
		dialog.show();
		btnOk.setOnClickListener(new LogisticsConfirmListener(this, btnOk, et));
		btnCancel.setOnClickListener(new LogisticsssRevertListener(this,btnCancel));
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	/**
	 * 数组添加进集合
	 */
	final void initlist(String[] arr){
		// Clearing first keeps the list an exact copy of arr; for example, initlist(str) always
		// leaves six items, however many were there before.
		list.clear();
		for(int i=0;i<arr.length;i++){
			OptionItem option=new OptionItem();
			option.setSelected(false);
			option.setName(arr[i]);
			list.add(option);
		}
	}
	/**
	 * One grid entry: a name plus a selected flag, which initlist sets to false.
	 */
	class OptionItem {
		private boolean selected;
		private String name;

		private OptionItem() {
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}
	
	
	/**
	 * Reads list and the highlight fields of the enclosing view directly, so changes to them
	 * appear after notifyDataSetChanged or a redraw.
	 */
	class ShippingOptionAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		private ShippingOptionAdapter() {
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
			OptionViewHolder holder;
			// A recycled row reuses the holder stored in its tag, so the child lookups run only
			// once per row view.
			if (convertView == null) {
				holder = new OptionViewHolder();
				inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						R.layout.dialog_logistics_adapter, null);
				
				holder.label = (TextView) convertView.findViewById(R.id.content);
				holder.icon = (ImageView) convertView.findViewById(R.id.image);
				holder.container = (LinearLayout) convertView.findViewById(R.id.lin);
				convertView.setTag(holder);
			} else {
				holder = (OptionViewHolder) convertView.getTag();
			}
			// The icon is hidden on every row, whether new or recycled.
			holder.icon.setVisibility(View.GONE);
			// 绑定数据
			holder.label.setText(list.get(position).getName().toString());
			// Both branches set a background, because a recycled row may still carry the highlight
			// from the position it showed before.
			if(ischild==false){
				if (clickTemp == position) {
					
					holder.container.setBackgroundResource(R.color.cor2);

				} else
					holder.container.setBackgroundResource(R.color.white);
			}else{
				if (clickTempchild== position) {
					
					holder.container.setBackgroundResource(R.color.cor2);

				} else
					holder.container.setBackgroundResource(R.color.white);
			}
			return convertView;
		}

		class OptionViewHolder {
			TextView label;
			ImageView icon;
			LinearLayout container;
		}
	}
		
	/**
	 * The height is the sum of the first three items' heights, so the adapter needs at least three
	 * items; for example, items measuring 48 px each give 144 px. A grid with no adapter is left
	 * unchanged.
	 */
	public static void setListViewHeightBasedOnChildren(GridView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < 3; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs for both sides, so each item reports its
			// natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);

	}

}
