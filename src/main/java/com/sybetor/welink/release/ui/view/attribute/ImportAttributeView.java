/*
 * Presents an import yes/no choice and an export country for one attribute, each held as the text
 * of a TextView and read back through getValue and setValue as two map entries. Clicks on the two
 * labels are routed to listener objects that receive this view. Dialog and DialogGrid each inflate
 * a new untitled dialog on every call and store it in the shared dialog field. They hand it, with
 * the target TextView, to yes/no or confirm/cancel listeners. The country grid is filled from the
 * area tree loaded by CountrySiteXmlSource. ItemAdapter draws its rows from the shared list field
 * filled by initlist and highlights the position held in itemp.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.adapter2.AreaSelectAdapter;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.domain.SelectAreaBean;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.view.area.xml.CountrySiteXmlSource;
import com.sybetor.welink.utils.TextEscaper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 进口选择的属性
 *
 */
@DbColumn(index = R.layout.import_layout)
public class ImportAttributeView extends AttributeView {

	/**
	 * tv_left and tv_right are not assigned in this class, yet setlistener dereferences them from
	 * the constructor, so they must already be set when the superclass constructor returns.
	 */
	@DbColumn(index = R.id.tv_left)
	TextView tv_left;
	@DbColumn(index = R.id.tv_right)
	private TextView tv_right;
	Dialog dialog;
	private LinearLayout ll_dialog;
	private GridView gv;
	private ArrayAdapter<String> adapter01;
	String[] choices = { "否", "是" };
	private String[] countryNames = { "美国", "中国", "日本", "韩国" };
	private ListView lv;
	private List<String> list = new ArrayList<String>();
	String text = "";
	/**
	 * Position that ItemAdapter draws with the highlight colour; -1 matches no row, so nothing is
	 * highlighted until it is changed.
	 */
	int itemp = -1;
	private ItemAdapter adapter;

	public ImportAttributeView(BaseActivity context, Attribute attribute) {
		super(context, attribute);
		// Overrides whatever attrName the superclass constructor set with a fixed label for this
		// view.
		attrName = "农业";
		setlistener();
	}

	/**
	 * 点击事件的集合
	 */
	private void setlistener() {
		tv_left.setOnClickListener(new ImportOpenDialogListener(this));
		tv_right.setOnClickListener(new ImportAreaSelectListener(this));
	}

	/**
	 * Each call builds a new dialog and overwrites the dialog and ll_dialog fields, so those
	 * always refer to the latest one; the yes/no listeners are given the TextView the choice is
	 * meant for.
	 */
	final void Dialog(TextView textView, Context context) {
		ll_dialog = (LinearLayout) View.inflate(context,
				R.layout.dialog_import, null);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(ll_dialog);

		lv = (ListView) ll_dialog.findViewById(R.id.lv);
		TextView yes = (TextView) ll_dialog.findViewById(R.id.tv_yes);
		TextView no = (TextView) ll_dialog.findViewById(R.id.tv_no);
		dialog.show();
		yes.setOnClickListener(new ImportSetYesListener(this, textView));
		no.setOnClickListener(new ImportSetNoListener(this, textView));

	}

	private void DialogGrid(TextView textView, Context context) {

		ll_dialog = (LinearLayout) View.inflate(context,
				R.layout.dialog_import_grid, null);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(ll_dialog);

		gv = (GridView) ll_dialog.findViewById(R.id.gridview);
		TextView btq = (TextView) ll_dialog.findViewById(R.id.btq);
		TextView btr = (TextView) ll_dialog.findViewById(R.id.btr);
		// A new CountrySiteXmlSource is created on each call. The grid shows the children of the
		// root's first child, so the loaded tree must have at least one top-level item.
		CountrySiteXmlSource countrySiteXmlSource = new CountrySiteXmlSource();
		SelectAreaBean countryRootArea = countrySiteXmlSource
				.loadAreas(context);
		AreaSelectAdapter countryAdapter = new AreaSelectAdapter(context);
		countryAdapter.addAll(countryRootArea.nextLevelItemBeans.get(0).nextLevelItemBeans);

		gv.setAdapter(countryAdapter);
		// Must follow setAdapter, because the height helper reads the grid's adapter and returns
		// without resizing when it is null.
		setListViewHeightBasedOnChildren(gv, 0);
		// The item listener receives the whole root tree and the adapter, not only the level shown
		// in the grid.
		gv.setOnItemClickListener(new ImportAreaItemListener(this, countryRootArea,
				countryAdapter));
		dialog.show();
		btq.setOnClickListener(new ImportConfirmListener(this, btq, textView));
		btr.setOnClickListener(new ImportCancelListener(this, btr));
	}

	/**
	 * Writes the chosen country into tv_right, the label that getValue reports under the
	 * export-country key.
	 */
	public void setcountry(String country) {
		tv_right.setText(country);
	};

	@Override
	public Map<String, String> getValue() {
		// Both entries are written even when the labels are empty, each passed through
		// TextEscaper.escapeSeparators first.
		Map<String, String> values = new HashMap<String, String>();
		String value = tv_left.getText().toString();
		String value2 = tv_right.getText().toString();


		values.put("进口", TextEscaper.escapeSeparators(value));
		values.put("出口国家", TextEscaper.escapeSeparators(value2));
		return values;
	}

	@Override
	public void setValue(Map<String, String> values) {

		// Reads the same two keys that getValue writes; a missing key passes null to setText.
		tv_left.setText(values.get("进口"));
		tv_right.setText(values.get("出口国家"));
	}

	/**
	 * 初始化适配器资源
	 * 
	 * @param sources
	 */
	final void initlist(String[] sources) {
		// Clearing first makes the list mirror sources exactly, e.g. {"否","是"} gives two rows in
		// that order; an adapter over list must be notified afterwards to redraw.
		list.clear();
		for (int i = 0; i < sources.length; i++) {
			list.add(sources[i]);
		}
	}
	

	/**
	 * 用来重新测量GirdView高度（取前三个子项的高度之和）
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(GridView listView, int count) {
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		// Measures positions 0, 1 and 2 with unspecified specs (measure(0, 0)), so the adapter
		// needs at least three items; rows of 40, 40 and 48 px make the grid 128 px high.
		int totalHeight = 0;
		for (int i = 0; i < 3; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计子项的总高度
		}

		// The grid must already have layout params, since their height is overwritten in place and
		// then set again to trigger a new layout.
		ViewGroup.LayoutParams params = listView.getLayoutParams();

		params.height = totalHeight;

		listView.setLayoutParams(params);

	}

	/**
	 * 自定义列表适配器
	 * 
	 *
	 */
	private class ItemAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public int getCount() {
			return list.size();
		}

		public Object getItem(int i) {
			return list.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		/**
		 * Uses the view-holder pattern: a row is inflated only when no recycled view is passed in,
		 * and its child views are cached in the tag so later calls skip findViewById. The
		 * background is set on every call because a recycled row may still carry the highlight
		 * from an earlier position.
		 */
		public View getView(int i, View view, ViewGroup viewgroup) {
			ViewHolder vh;
			if (view == null) {
				vh = new ViewHolder();

				inflater = LayoutInflater.from(context);
				view = inflater.inflate(R.layout.dialog_logistics_adapter, null);

				vh.contentView = (TextView) view.findViewById(R.id.content);
				vh.imageView = (ImageView) view.findViewById(R.id.image);
				vh.container = (LinearLayout) view.findViewById(R.id.lin);
				view.setTag(vh);

			} else {
				vh = (ViewHolder) view.getTag();
			}
			if (itemp == i) {
				vh.container.setBackgroundResource(R.color.cor2);
			} else {
				vh.container.setBackgroundResource(R.color.white);
			}
			// The image is hidden for every row, so rows show text only.
			vh.imageView.setVisibility(View.GONE);
			vh.contentView.setText(list.get(i));

			return view;
		}

		class ViewHolder {
			TextView contentView;
			LinearLayout container;
			ImageView imageView;
		}

	}

}
