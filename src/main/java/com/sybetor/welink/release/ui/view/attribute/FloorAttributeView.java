/*
 * Two-field row: the label shows the attribute name, and the left and right EditTexts get hints
 * from the attribute's hint array. getValue joins both texts with a comma under getName().
 * setValue leaves the fields unchanged.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.widget.EditText;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

@DbColumn(index = R.layout.floor_attribute_view)
public class FloorAttributeView extends AttributeView {

	@DbColumn(index = R.id.tv_name_attribute)
	private TextView tv_name;

	@DbColumn(index = R.id.et_attribute_left)
	private EditText et_left;

	@DbColumn(index = R.id.et_attribute_right)
	private EditText et_right;

	public FloorAttributeView(BaseActivity context, Attribute attribute) {
		super(context, attribute);
		String name = attribute.getName();
		String[] hintText = attribute.getHintText();

		tv_name.setText(name);
		// With two hints, each field gets one. With one hint, only the left field gets it. Any
		// other length leaves both fields without a hint.
		if (hintText != null)
			if (hintText.length == 2) {
				et_left.setHint(hintText[0]);
				et_right.setHint(hintText[1]);
			}
		if (hintText != null)
			if (hintText.length == 1) {
				et_left.setHint(hintText[0]);
			}

	}

	@Override
	public Map<String, String> getValue() {
		String valueLeft = et_left.getText().toString();
		String valueRight = et_right.getText().toString();
		Map<String, String> value = new LinkedHashMap<String, String>();

		// Example: "3" and "12" give "3,12", and two empty fields give ",". The texts are neither
		// trimmed nor escaped.
		value.put(getName(), valueLeft + "," + valueRight);

		return value;
	}

	@Override
	public void setValue(Map<String, String> value) {
	}
}
