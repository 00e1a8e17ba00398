/*
 * Builds a single-choice attribute row made of a name label, a value field and an AlertDialog that
 * lists each option as a plain text row with a divider below it. Picking a dialog row copies its
 * text into the value field and closes the dialog. The Attribute-based constructor sends clicks on
 * the value field to PullAttributeShowListener and clicks on the close icon to
 * PullAttributeDismissListener. The name-and-options constructor uses PullAttributeOpenListener
 * and wires no close icon. showDialog offers the same options through AttributePopup in mode 1.
 * getValue and setValue move the chosen text in and out by attribute name.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.util.TypedValue;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.view.attribute.picker.AttributePopup;
import com.sybetor.welink.utils.DensityUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 拉取单选属性
 */
@DbColumn(index = R.layout.pull_attribute_view)
public class PullAttributeView extends AttributeView {
	
	@DbColumn(index = R.id.tv_name_attribute)
	private TextView tvName;
	@DbColumn(index = R.id.tv_value_attribute)
	private TextView tvValue;
	private ImageView iv_cancel;

	private OptionAdapter adapter;
	private View  v_dialog;
	private LinearLayout ll_dialog;
	private ListView lv;
	private TextView tv_dialog_title;
	private LinearLayout.LayoutParams itemParams;
	private OptionClickListener listener;
	AlertDialog dialog;

	public PullAttributeView(BaseActivity context, Attribute attribute) {
		super(context, attribute);
		String name = attribute.getName();
		String[] hintText = attribute.getHintText();
		String[] options = attribute.getOptions();

		tvName.setText(name);
		if (hintText != null && hintText.length > 0) {
			// Only the first hint entry is used; a null or empty hint array leaves the field
			// without a hint.
			tvValue.setHint(hintText[0]);
		}
		
		RelativeLayout rl = (RelativeLayout) View.inflate(context, R.layout.dialog_attribute, null);
		iv_cancel = (ImageView)rl.findViewById(R.id.iv_delete);
		tv_dialog_title = (TextView)rl.findViewById(R.id.tv_title_attribute);
		v_dialog = (View) rl.findViewById(R.id.v);
		ll_dialog = (LinearLayout)rl.findViewById(R.id.ll);
		lv = (ListView)rl.findViewById(R.id.lv_attribute);
		tv_dialog_title.setText(name);
		// Each row is 52dp tall with 24dp of padding on both sides, converted to pixels by
		// DensityUtils.
		itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 52.0F));
		LinearLayout.LayoutParams vparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		listener = new OptionClickListener();
		for (int i = 0; i < options.length; i++) {
			TextView tv = new TextView(context);
			tv.setLayoutParams(itemParams);
			tv.setPadding(DensityUtils.dip2px(context, 24.0F), 0, DensityUtils.dip2px(context, 24.0F), 0);
			tv.setText(options[i]);
			// The option text is also stored as the tag, and OptionClickListener reads the tag
			// rather than the displayed text.
			tv.setTag(options[i]);
			// getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to
			// avoid scaling it twice.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.siz2));
			tv.setTextColor(context.getResources().getColor(R.color.cor7));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setOnClickListener(listener);
			ll_dialog.addView(tv);
			View v = new View(context);
			v.setLayoutParams(vparams);
			v.setBackgroundColor(context.getResources().getColor(R.color.cor11));
			ll_dialog.addView(v);
		}
		dialog = new AlertDialog.Builder(context).create();
		// Zero spacing lets the inflated layout fill the dialog without the default inset.
		dialog.setView(rl, 0, 0, 0, 0);
		tvValue.setOnClickListener(new PullAttributeShowListener(this));
		iv_cancel.setOnClickListener(new PullAttributeDismissListener(this));
	}
	
	/**
	 * Builds the same option dialog from a bare name, option array and hint, without an Attribute.
	 * The hint is set directly rather than taken from a hint array.
	 */
	public PullAttributeView(BaseActivity context, String name, String[] options, String hint) {
		super(context, name, options);
		tvName.setText(name);
		tvValue.setHint(hint);
		
		RelativeLayout rl = (RelativeLayout) View.inflate(context, R.layout.dialog_attribute, null);
		tv_dialog_title = (TextView)rl.findViewById(R.id.tv_title_attribute);
		v_dialog = rl.findViewById(R.id.v);
		ll_dialog = (LinearLayout)rl.findViewById(R.id.ll);
		tv_dialog_title.setText(name);
		itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 52.0F));
		// Dividers here are a fixed 1 pixel high, while the other constructor uses wrap_content.
		LinearLayout.LayoutParams vparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		listener = new OptionClickListener();
		for (int i = 0; i < options.length; i++) {
			TextView tv = new TextView(context);
			tv.setLayoutParams(itemParams);
			tv.setPadding(DensityUtils.dip2px(context, 24.0F), 0, DensityUtils.dip2px(context, 24.0F), 0);
			tv.setText(options[i]);
			tv.setTag(options[i]);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.siz2));
			tv.setTextColor(context.getResources().getColor(R.color.cor7));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setOnClickListener(listener);
			ll_dialog.addView(tv);
			View v = new View(context);
			v.setLayoutParams(vparams);
			v.setBackgroundColor(context.getResources().getColor(R.color.cor11));
			ll_dialog.addView(v);
		}
		dialog = new AlertDialog.Builder(context).create();
		dialog.setView(rl, 0, 0, 0, 0);
		tvValue.setOnClickListener(new PullAttributeOpenListener(this));
	}

	/**
	 * 显示选项dialog
	 */
	final void showDialog() {
		List<String> selectList = new ArrayList<String>();
		// The current text is the only preselected entry, even when it is empty, matching a
		// single-choice selection.
		selectList.add(tvValue.getText().toString());
		AttributePopup.show(context, 1, options, tvValue, selectList,attribute.getName(),null);
	}

	@Override
	public Map<String, String> getValue() {
		// A LinkedHashMap keeps the single entry in insertion order. The value is the field text
		// as shown, which is an empty string when nothing has been chosen.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put(getName(), tvValue.getText().toString());
		return map;
	}

	@Override
	public void setValue(Map<String, String> map) {
		String value = map.get(attribute.getName());
		// A missing entry leaves the current text in place instead of clearing it.
		if (value != null) {
			tvValue.setText(value);
		}
	}

	/**
	 * 拉取单选类型的选项点击监听
	 */
	private class OptionClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag holds the option string set in the constructor, so the chosen option is
			// copied exactly, then the dialog closes.
			tvValue.setText(v.getTag().toString());
			dialog.dismiss();
		}

	}

	private class OptionAdapter extends BaseAdapter {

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
			final int pos = position;
			OptionHolder holder;
			// A row layout is inflated only when no recycled view is offered. A recycled view
			// brings its OptionHolder back through the tag, so the child views are not looked up
			// again.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.pull_attribute_item, null);
				holder = new OptionHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.tv_value_attribute);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_value_attribute);
				convertView.setTag(holder);
			} else {
				holder = (OptionHolder) convertView.getTag();
			}
			holder.textView.setText(options[pos]);
			convertView.setBackgroundResource(R.drawable.bg_release_item);
			return convertView;
		}

		/**
		 * Cached with each row view so its label and checkbox are found once per inflated row.
		 */
		class OptionHolder {
			TextView textView;
			CheckBox checkBox;
		}
	}


	
}
