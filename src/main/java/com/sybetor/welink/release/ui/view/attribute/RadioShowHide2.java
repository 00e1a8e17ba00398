/*
 * Shows a two-option attribute in which one option can reveal one or two labelled input rows. The
 * constructor finds which option string carries "(field1,field2)". It uses the text before "(" as
 * that option's label and the listed names as row labels, and records the row visibility for each
 * side. CheckedListener keeps the choice exclusive and applies the stored visibility; isTwo says
 * whether the second row follows as well. getValue writes the chosen label under attrName plus
 * each visible row's text under its label, and setValue reads the same keys back.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

@DbColumn(index = R.layout.attribute_radioshowhide)
public class RadioShowHide2 extends AttributeView {
	@DbColumn(index = R.id.tv_name_attribute)
	private TextView tv_name;
	@DbColumn(index = R.id.et_attribute1)
	private EditText et1;
	@DbColumn(index = R.id.et_attribute2)
	private EditText et2;
	@DbColumn(index = R.id.tv_attribute_left)
	private TextView tv_left;
	@DbColumn(index = R.id.rb_attribute_left)
	private CheckBox rb_left;
	@DbColumn(index = R.id.tv_attribute_right)
	private TextView tv_right;
	@DbColumn(index = R.id.rb_attribute_right)
	private CheckBox rb_right;
	@DbColumn(index = R.id.tv_name_attribute1)
	private TextView tv_name_attribute1;
	@DbColumn(index = R.id.tv_name_attribute2)
	private TextView tv_name_attribute2;
	@DbColumn(index = R.id.rl1)
	private RelativeLayout rl1;
	@DbColumn(index = R.id.rl2)
	private RelativeLayout rl2;
	@DbColumn(index = R.id.rg_attribute)
	private RadioGroup rg;

	private ClickListener listener;
	private CheckedListener checkedListener;
	/**
	 * Row visibility to apply when the left or right box is checked; the side whose option has
	 * parentheses gets VISIBLE and the other GONE.
	 */
	private int rl_left_visibility;
	private int rl_right_visibility;
	/**
	 * True only when the marked option lists exactly two fields; then rl2 follows the same
	 * visibility as rl1, otherwise the listener leaves rl2 alone.
	 */
	private boolean isTwo;

	public RadioShowHide2(BaseActivity activity, Attribute attr) {
		super(activity, attr);
		tv_name.setText(attrName);
		rl_left_visibility = View.GONE;
		rl_right_visibility = View.VISIBLE;
		// These defaults stay when there aren't exactly two options or neither has "(": fixed
		// labels, with the first row shown only for the right choice.
		isTwo = false;

		tv_left.setText("个人");
		tv_right.setText("商家");
		tv_name_attribute1.setText("商家名称");
		rl1.setVisibility(View.VISIBLE);

		// the option carrying "(field1,field2)" shows the extra input rows when checked
		if (options != null && options.length == 2) {
			// Only the first option found with "(" is used. Example: ["Shop(Name,Menu)","Person"]
			// gives labels "Shop" and "Person" and rows "Name" and "Menu", shown only while "Shop"
			// is checked.
			if (options[0].contains("(")) {
				rl_left_visibility = View.VISIBLE;
				rl_right_visibility = View.GONE;
				String showName = getShowName(options[0]);
				tv_left.setText(showName);
				tv_right.setText(options[1]);
				String[] hideString = getHideString(options[0]);
				if (hideString != null) {
					// One listed field, or more than two, fills only the first row label, and rl2
					// keeps whatever visibility it already has.
					if (hideString.length == 2) {
						isTwo = true;
						rl2.setVisibility(View.VISIBLE);
						tv_name_attribute1.setText(hideString[0]);
						tv_name_attribute2.setText(hideString[1]);
					} else {
						isTwo = false;
						tv_name_attribute1.setText(hideString[0]);
					}
				}
			} else if (options[1].contains("(")) {
				rl_left_visibility = View.GONE;
				rl_right_visibility = View.VISIBLE;
				String showName = getShowName(options[1]);
				tv_left.setText(options[0]);
				tv_right.setText(showName);
				String[] hideString = getHideString(options[1]);
				if (hideString != null) {
					if (hideString.length == 2) {
						isTwo = true;
						tv_name_attribute1.setText(hideString[0]);
						tv_name_attribute2.setText(hideString[1]);
					} else {
						isTwo = false;
						tv_name_attribute1.setText(hideString[0]);
					}
				}
			}

		}

		listener = new ClickListener();
		checkedListener = new CheckedListener();
		rb_left.setOnCheckedChangeListener(checkedListener);
		rb_right.setOnCheckedChangeListener(checkedListener);
		tv_left.setOnClickListener(listener);
		tv_right.setOnClickListener(listener);
		// Set last, after the listeners are attached, so the change event applies the left side's
		// row visibility at startup.
		rb_left.setChecked(true);
	}

	@Override
	public Map<String, String> getValue() {
		Map<String, String> map = new HashMap<String, String>();
		if (rb_left.isChecked()) {
			map.put(attrName, tv_left.getText().toString().trim());
		} else if (rb_right.isChecked()) {
			map.put(attrName, tv_right.getText().toString().trim());
		}

		if (rl1.getVisibility() == View.VISIBLE) {
			map.put(tv_name_attribute1.getText().toString().trim(), et1.getText().toString().trim());
		}
		if (rl2.getVisibility() == View.VISIBLE) {
			map.put(tv_name_attribute2.getText().toString().trim(), et2.getText().toString().trim());
		}
		return map;
	}

	@Override
	public void setValue(Map<String, String> map) {
		String content = map.get(attrName);
		String left = tv_left.getText().toString().trim();
		String right = tv_right.getText().toString().trim();
		String name1 = tv_name_attribute1.getText().toString().trim();
		String name2 = tv_name_attribute2.getText().toString().trim();

		if (content != null) {
			if (left.equals(content)) {
				rb_left.setChecked(true);
			} else if (right.equals(content)) {
				rb_right.setChecked(true);
			}
		}

		String value1 = map.get(name1);
		String value2 = map.get(name2);
		if (value1 != null) {
			et1.setText(value1);
		}
		if (value2 != null) {
			et2.setText(value2);
		}
	}

	class ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_attribute_right:
				rb_right.setChecked(true);
				break;
			case R.id.tv_attribute_left:
				rb_left.setChecked(true);
				break;
			}
		}

	}

	class CheckedListener implements OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only a box becoming checked acts; it clears the other box, whose resulting false
			// event is ignored.
			switch (buttonView.getId()) {
			case R.id.rb_attribute_left:
				if (isChecked) {
					rb_right.setChecked(false);
					rl1.setVisibility(rl_left_visibility);
					if (isTwo) {
						rl2.setVisibility(rl_left_visibility);
					}
				}
				break;
			case R.id.rb_attribute_right:
				if (isChecked) {
					rb_left.setChecked(false);
					rl1.setVisibility(rl_right_visibility);
					if (isTwo) {
						rl2.setVisibility(rl_right_visibility);
					}
				}
				break;
			}
		}

	}

	/**
	 * Cuts between the first "(" and the first ")" and splits on commas; null or empty gives null.
	 * It is only called on options the constructor found to contain "(".
	 */
	public String[] getHideString(String cont) {
		if (cont == null || cont.equals("")) {
			return null;
		}
		int openIndex = cont.indexOf("(");
		int closeIndex = cont.indexOf(")");
		String substring = cont.substring(openIndex + 1, closeIndex);
		String[] split = substring.split(",");
		return split;
	}

	/**
	 * Returns the text before the first "("; callers pass only strings containing "(", since the
	 * cut is made at its index.
	 */
	public String getShowName(String cont) {
		if (cont == null || cont.equals("")) {
			return "";
		}
		int openIndex = cont.indexOf("(");
		return cont.substring(0, openIndex);
	}
}
