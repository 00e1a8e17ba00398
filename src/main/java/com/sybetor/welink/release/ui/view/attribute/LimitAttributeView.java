/*
 * Edits one attribute as a pair of numbers with optional unit labels. The constructor configures
 * it from the attribute's options, hint text and input types and from the inherited maxLength.
 * getValue joins the two fields into one string under the attribute's name, and setValue splits
 * such a string back into the fields and the right unit label.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

@DbColumn(index = R.layout.limit_attribute_view)
public class LimitAttributeView extends AttributeView {

	@DbColumn(index = R.id.tv_name_attribute)
	private TextView tv_name;
	@DbColumn(index = R.id.et_attribute_left)
	private EditText et_left;
	@DbColumn(index = R.id.et_attribute_right)
	private EditText et_right;
	@DbColumn(index = R.id.tv_left)
	private TextView tv_left;
	@DbColumn(index = R.id.tv_right)
	private TextView tv_right;

	public LimitAttributeView(BaseActivity context, Attribute attribute) {
		super(context, attribute);
		String[] unit = attribute.getOptions();
		String[] hint = attribute.getHintText();
		String[] type = attribute.getInputType();
		tv_name.setText(attribute.getName());
		// One limit applies to both fields, and two apply left then right; any other count leaves
		// the filters as laid out.
		if (maxLength != null && maxLength.length > 0) {
			if (maxLength.length == 1) {
				et_left.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						maxLength[0]) });
				et_right.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						maxLength[0]) });
			} else if (maxLength.length == 2) {
				et_left.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						maxLength[0]) });
				et_right.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						maxLength[1]) });
			}
		}
		// Input types are applied only when exactly two are given, and any value other than number
		// or numberDecimal keeps the layout's type. numberDecimal also attaches the shared
		// DecimalTextWatcher.
		if (type != null && type.length == 2) {
			if (type[0].equals("number"))
				et_left.setInputType(InputType.TYPE_CLASS_NUMBER);
			else if (type[0].equals("numberDecimal")) {
				et_left.setInputType(InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_DECIMAL);
				AttributeView.DecimalTextWatcher decimalTextWatcher = new DecimalTextWatcher(
						et_left);
				et_left.addTextChangedListener(decimalTextWatcher);
			}
			if (type[1].equals("number"))
				et_right.setInputType(InputType.TYPE_CLASS_NUMBER);
			else if (type[1].equals("numberDecimal")) {
				et_right.setInputType(InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_DECIMAL);
				AttributeView.DecimalTextWatcher decimalTextWatcher = new DecimalTextWatcher(
						et_right);
				et_right.addTextChangedListener(decimalTextWatcher);
			}

		}

		// A single hint goes to the left field only; beyond two, extra hints are ignored.
		if (hint != null) {
			if (hint.length > 1) {
				et_left.setHint(hint[0]);
				et_right.setHint(hint[1]);
			} else if (hint.length == 1)
				et_left.setHint(hint[0]);
		}
		// One unit labels the right side and two label both sides; other counts leave both labels
		// as laid out. Only tv_right's text is later stored by getValue.
		if (unit != null) {
			if (unit.length == 1) {
				tv_right.setVisibility(View.VISIBLE);
				tv_right.setText(unit[0]);
			} else if (unit.length == 2) {
				tv_right.setVisibility(View.VISIBLE);
				tv_left.setVisibility(View.VISIBLE);
				tv_left.setText(unit[0]);
				tv_right.setText(unit[1]);
			}
		}
	}

	@Override
	public Map<String, String> getValue() {
		String left = et_left.getText().toString();
		String right = et_right.getText().toString();
		Map<String, String> values = new LinkedHashMap<String, String>();
		StringBuilder builder = new StringBuilder();
		// Example: left 10, right 20 and unit kg give "10^c20 kg". If getName() is in
		// priceTypeList, a hash replaces the space, giving "10^c20#kg". With only the right field
		// filled the result is "20 kg", and with neither it is an empty string.
		if (left != null && !left.equals("")) {
			builder.append(left);
			if (right != null && !right.equals("")) 
				builder.append("^c"+right);
			if (priceTypeList.contains(getName()))
				builder.append("#");
			else
				builder.append(" ");
			builder.append(tv_right.getText().toString().trim());
		} else if (right != null && !right.equals("")) {
			builder.append(right);
			if (priceTypeList.contains(getName()))
				builder.append("#");
			else {
				builder.append(" ");
			}
			builder.append(tv_right.getText().toString().trim());
		} else
			builder.append("");
		values.put(attribute.getName(), builder.toString());
		return values;
	}

	@Override
	public void setValue(Map<String, String> values) {
		String value = values.get(attribute.getName());
		if (value != null && !value.equals("")) {
			// Expects "number unit", "min^cmax unit" or "min-max unit", the unit after one space
			// or a hash; a value without either makes list[1] throw.
			String[] list = value.split("[ #]", 2);
			if (list[0].contains("^c") || list[0].contains("-")) {
				// Example: "10^c20 kg" splits at the first space into "10^c20" and "kg", then at
				// the escaped marker into 10 and 20; "10-20 kg" takes the dash path instead.
				String[] Number = list[0].split(list[0].contains("^c") ? "\\^c" : "-");
				et_left.setText(Number[0]);
				et_right.setText(Number[1]);
			} else
				et_left.setText(list[0]);
			tv_right.setText(list[1]);
		}

	}

}
