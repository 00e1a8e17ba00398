/*
 * Presents a fixed two-way choice with two text input rows that are shown only while the left box
 * is checked. CheckedListener makes the two boxes one exclusive choice, and only the labels get
 * click handlers. getValue and setValue use fixed literal keys for the choice and, on the left
 * side, for the two field contents.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.CheckBox;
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
public class RadioShowHide extends AttributeView {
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
	@DbColumn(index = R.id.tv_name_attribute)
	private TextView tv_name;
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

	public RadioShowHide(BaseActivity activity, Attribute attr) {
		super(activity, attr);
		listener = new ClickListener();
		checkedListener = new CheckedListener();
		rb_left.setOnCheckedChangeListener(checkedListener);
		rb_right.setOnCheckedChangeListener(checkedListener);
		// Listeners are set first so this check also applies the right choice's hidden state,
		// and the rows are kept hidden just below to match.
		rb_right.setChecked(true);
		rl1.setVisibility(View.GONE);
		rl2.setVisibility(View.GONE);
		tv_left.setOnClickListener(listener);
		tv_right.setOnClickListener(listener);
	}

	@Override
	public Map<String, String> getValue() {
		Map<String, String> map = new HashMap<String, String>();
		if (rb_left.isChecked()) {
			map.put("身份", "店家");
			map.put("餐厅名称", et1.getText().toString());
			map.put("特色菜谱", et2.getText().toString());
		} else if (rb_right.isChecked()) {
			map.put("身份", "食客");
		}
		return map;
	}

	@Override
	public void setValue(Map<String, String> map) {
		String str = map.get("身份");
		if ("店家".equals(str)) {
			rb_left.setChecked(true);
			rl1.setVisibility(View.VISIBLE);
			rl2.setVisibility(View.VISIBLE);
			et1.setText(map.get("餐厅名称"));
			et2.setText(map.get("特色菜谱"));
		} else if ("食客".equals(str)) {
			rb_right.setChecked(true);
			rl1.setVisibility(View.GONE);
			rl2.setVisibility(View.GONE);
		}
	}

	class ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Label taps only ever check a box; the box's own toggling handles taps on the box
			// itself.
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
			// Only a box becoming checked acts. It clears the other box, whose own event arrives
			// with isChecked false and is ignored, then sets both rows to match.
			switch (buttonView.getId()) {
			case R.id.rb_attribute_left:
				if (isChecked) {
					rb_right.setChecked(false);
					rl1.setVisibility(View.VISIBLE);
					rl2.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.rb_attribute_right:
				if (isChecked) {
					rb_left.setChecked(false);
					rl1.setVisibility(View.GONE);
					rl2.setVisibility(View.GONE);
				}
				break;
			}
		}

	}
}
