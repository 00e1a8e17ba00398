/*
 * Builds one attribute row whose value field opens a selection UI and converts the chosen labels
 * into a stored value. The constructor fills in the name and hint, and puts a "不限" choice first
 * for type-28 attributes. It also builds an AlertDialog with one inflated row per option, whose
 * listener handles the cancel and confirm buttons. A click on the value field goes to
 * PullAllShowListener with this view. showDialog passes the current selections and tvValue to
 * AttributePopup. getValue turns the "、"-separated display text into a "^b"-separated string keyed
 * by the attribute name.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.view.attribute.picker.AttributePopup;
import com.sybetor.welink.utils.DensityUtils;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可以拉取全部信息的 属性选项，单选/多选
 */
@DbColumn(index = R.layout.pull_all_attribute_view)
public class PullAllAttributeView extends AttributeView {
	/**最多选择三项*/
	private static final int chooseMax = 3;
	private Boolean isCheckedUnlimit = false; // 看点不限的勾选状态
	private List<View> viewList = new ArrayList<View>();
	@DbColumn(index = R.id.tv_name_attribute)
	private TextView tvName;
	@DbColumn(index = R.id.tv_value_attribute)
	private TextView tvValue;

	private String value;
	private String realValue;

	private View
	        v_dialog;
	private LinearLayout ll_dialog;
	private ListView lv;
	private TextView tv_left_cancel, tv_right_ok, tv_dialog_title;
	private LinearLayout.LayoutParams itemParams;
	private ItemClickListener listener;
	private AlertDialog dialog;

	public PullAllAttributeView(BaseActivity context, Attribute attribute) {
		super(context, attribute);
		String name = attribute.getName();
		String[] hintText = attribute.getHintText();
		String[] options = attribute.getOptions();
		// For type 28 the array grows by one entry: options {A, B} become {"不限", A, B}. The new
		// array is written to the attribute, to this view's options field and to the local copy,
		// so the dialog rows and the popup use the same list.
		if (attribute.getType() == 28) {
			String str[] = new String[options.length + 1];
			for (int i = 0; i < str.length; i++) {
				if (i == 0) {
					str[i] = "不限";
				} else {
					str[i] = options[i - 1];// 注意下标
				}
			}
			attribute.setOptions(str);
			this.options = str;
			options = str;
		}
		tvName.setText(name);
		// Only the first hint entry is shown; a null or empty hint array leaves the field without
		// a hint.
		if (hintText != null && hintText.length > 0) {
			tvValue.setHint(hintText[0]);
		}

		LinearLayout rl = (LinearLayout) View.inflate(context,
				R.layout.dialog_attribute_more, null);
		tv_dialog_title = (TextView) rl.findViewById(R.id.tv_title_attribute);
		v_dialog = (View) rl.findViewById(R.id.v);
		ll_dialog = (LinearLayout) rl.findViewById(R.id.ll);
		lv = (ListView) rl.findViewById(R.id.lv_attribute);
		tv_left_cancel = (TextView) rl.findViewById(R.id.tv_left);
		tv_right_ok = (TextView) rl.findViewById(R.id.tv_right);
		tv_dialog_title.setText(name);
		itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtils.dip2px(context, 52.0F));
		LinearLayout.LayoutParams vparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		listener = new ItemClickListener();
		// Each row gets an ItemHolder as its tag so the click listener can reach the label and
		// radio button. A divider view in color cor11 follows each row.
		for (int i = 0; i < options.length; i++) {
			// 拉取属性类型，每一项使用单独的布局
			View itemView = View.inflate(context,
					R.layout.attribute_pullall_item, null);
			TextView textView = (TextView) itemView.findViewById(R.id.tv);
			RadioButton radioButton = (RadioButton) itemView
					.findViewById(R.id.rb);

			ItemHolder itemHolder = new ItemHolder();
			itemHolder.textView = textView;
			itemHolder.radioButton = radioButton;
			textView.setText(options[i]);
			itemView.setTag(itemHolder);
			itemView.setOnClickListener(listener);
			ll_dialog.addView(itemView);
			View v = new View(context);
			v.setLayoutParams(vparams);
			v.setBackgroundColor(context.getResources().getColor(R.color.cor11));
			ll_dialog.addView(v);
		}
		dialog = new AlertDialog.Builder(context).create();
		// Zero spacing lets the inflated layout fill the dialog without the default inset.
		dialog.setView(rl, 0, 0, 0, 0);
		tvValue.setOnClickListener(new PullAllShowListener(this));
		// 取消/确定
		tv_left_cancel.setOnClickListener(listener);
		tv_right_ok.setOnClickListener(listener);
	}

	/**
	 * Stored as each dialog row's tag, so a click handler can read the row's label from the
	 * clicked view.
	 */
	class ItemHolder {
		TextView textView;
		RadioButton radioButton;
	}

	/**
	 * 显示选项dialog
	 */
	final void showDialog() {
		List<String> selectList = new ArrayList<String>();
		// The display text is split on "、" to rebuild the selection list. For example, "A、B" gives
		// [A, B]. Blank text leaves the list empty.
		String value = tvValue.getText().toString();
		if (!JsonResponseUtils.isBlank(value)) {
			String[] selected = value.split("、");
			for (String s : selected) {
				selectList.add(s);
			}
		}
		// Type 28, the type that received the extra "不限" choice, opens the popup in mode 2; every
		// other type uses mode 0.
		if (attribute.getType() == 28) {
			AttributePopup.show(context, 2, options, tvValue, selectList,
					attribute.getName(), null);
		} else {
			AttributePopup.show(context, 0, options, tvValue, selectList,
					attribute.getName(), null);
		}
	}

	@Override
	public Map<String, String> getValue() {
		Map<String, String> map = new HashMap<String, String>();
		// Worked example: "A、B" splits to [A, B], builds "^bA^bB", and the leading "^b" is cut to
		// give "A^bB". Empty text splits to one empty string, so the result is "".
		String[] strs = tvValue.getText().toString().split("、");
		StringBuilder sb = new StringBuilder();
		for (String s : strs) {
			sb.append("^b");
			sb.append(s);
		}
		if (sb.length() > 0) {
			realValue = sb.substring(2);
		}
		LogUtils.logInfo("realValue :" + realValue);
		map.put(attribute.getName(), realValue);
		return map;
	}

	@Override
	public void setValue(Map<String, String> map) {
		// The text is set as stored, with no null check, unlike the single-choice view.
		String value = map.get(attribute.getName());
		tvValue.setText(value);
	}

	/**
	 * 拉取单选/多选类型每项点击监听
	 */
	private class ItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Cancel only closes the dialog. Confirm joins the labels of the rows in viewList with
			// "、" and writes the result to tvValue. Other ids do nothing here.
			switch (v.getId()) {
			case R.id.tv_left:
				dialog.dismiss();
				break;
			case R.id.tv_right:
				StringBuilder sb = new StringBuilder();
				StringBuilder sbb = new StringBuilder();
				for (View view : viewList) {
					ItemHolder holder = (ItemHolder) view.getTag();
					sbb.append("^b");
					sbb.append(holder.textView.getText());
					sb.append("、");
					sb.append(holder.textView.getText());
				}
				if (sb.length() > 0) {
					// The leading "、" is dropped: rows A and B build "、A、B", which becomes "A、B".
					value = sb.substring(1);
					realValue = sb.substring(2);
				}
				LogUtils.logInfo("realValue :" + realValue);
				tvValue.setText(value);
				dialog.dismiss();
				break;
			}
		}
	}
}
