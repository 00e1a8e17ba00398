/*
 * Row for the "入托条件" attribute. Tapping or focusing the value label goes through
 * EducationOpenDialogListener or EducationFocusListener. Dialog then shows a full-screen
 * PopupWindow with two pickers ranging 0 to 6 and seeded from ivalue. onValueChange is empty, so
 * spinning a picker does not change ivalue here. getValue emits the two ints joined by "^c" under
 * a fixed key, while setValue splits its input on a comma and shows the parts joined by a dash.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import net.simonvt.numberpicker.NumberPicker;

@DbColumn(index = R.layout.education_layout)
public class EducationAttributeView extends AttributeView implements
		NumberPicker.OnValueChangeListener {

	@DbColumn(index = R.id.tv_value_attribute)
	TextView educ_etin;

	@DbColumn(index = R.id.tv_name_attribute)
	TextView educ_tvin;

	String svalue = "";
	PopupWindow dialog;
	private LinearLayout ll_dialog;
	NumberPicker pickerin;
	NumberPicker pickerat;
	/**
	 * Starts as {0, 0}, so an untouched row yields "0^c0".
	 */
	int[] ivalue = new int[2];

	public EducationAttributeView(BaseActivity context, Attribute attribute) {
		super(context, attribute);
		// Overrides the attribute's name so that getName returns the same fixed key used by
		// getValue and setValue.
		this.attrName = "入托条件";
		setlistener();
	}

	private void setlistener() {
		educ_etin.setOnClickListener(new EducationOpenDialogListener(this));
		educ_etin.setOnFocusChangeListener(new EducationFocusListener(this));

	}

	@Override
	public Map<String, String> getValue() {
		Map<String, String> value = new HashMap<String, String>();
		value.put("入托条件", ivalue[0] + "^c" + ivalue[1]);
		return value;
	}

	@Override
	public void setValue(Map<String, String> value) {
		// A missing key throws NullPointerException, and a value without a comma throws
		// ArrayIndexOutOfBoundsException. For example, "3,5" is shown as "3-5".
		String s = value.get("入托条件");
		String[] split = s.split(",");
		educ_etin.setText(split[0] + "-" + split[1]);

	}

	final void Dialog(TextView tv, final Context context) {
		ll_dialog = (LinearLayout) View.inflate(context, R.layout.dialog_educ,
				null);
		// The fourth argument makes the popup focusable. Each call replaces dialog with a new
		// window.
		dialog = new PopupWindow(ll_dialog, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// 监听选择框
		pickerin = (NumberPicker) ll_dialog.findViewById(R.id.pickerin);
		pickerat = (NumberPicker) ll_dialog.findViewById(R.id.pickerat);
		// Must run after both lookups, because init dereferences both pickers.
		init(context);
		TextView btq = (TextView) ll_dialog.findViewById(R.id.tv_ok);
		TextView btr = (TextView) ll_dialog.findViewById(R.id.tv_cancel);
		btq.setOnClickListener(new EducationPickerConfirmListener(this));
		btr.setOnClickListener(new EducationCancelListener(this));

		if (!dialog.isShowing()) {
			dialog.showAtLocation(ll_dialog, Gravity.CENTER, 0, 0);
		}
	}

	private void init(Context context) {
		pickerat.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		// No displayed values are set, so both pickers show the plain numbers 0 to 6.
		pickerat.setMaxValue(6);
		pickerat.setMinValue(0);
		pickerat.setValue(ivalue[1]);
		pickerat.setFocusable(true);
		pickerat.setFocusableInTouchMode(true);// 设置运行时获取焦点

		pickerin.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		pickerin.setMaxValue(6);
		pickerin.setMinValue(0);
		pickerin.setValue(ivalue[0]);
		pickerin.setFocusable(true);
		pickerin.setFocusableInTouchMode(true);// 设置运行时获取焦点
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

	}

}
