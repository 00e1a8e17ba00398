/*
 * Shows one labeled text field for an address-style attribute, prefilled with the area of the
 * position saved in LocationHelper. The constructor applies the attribute's first option, first
 * max length and first hint to the field. getValue returns the trimmed text under the attribute's
 * name with separators escaped, and setValue writes it back from that same key.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.map.domain.LocationHelper;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.utils.TextEscaper;

import java.util.LinkedHashMap;
import java.util.Map;

@DbColumn(index = R.layout.address_attribute_view)
public class AddressAttributeView extends AttributeView {

	@DbColumn(index = R.id.tv_name_attribute)
	private TextView tv_name;

	@DbColumn(index = R.id.et_value_attribute)
	private EditText et_value;

	public AddressAttributeView(BaseActivity context, Attribute attribute) {
		super(context, attribute);
		tv_name.setText(attribute.getName());
		// The prefill is set during construction, so any later setValue with a non-null entry
		// replaces it.
		et_value.setText(LocationHelper.getSavedPosition().getArea());
		if(this.options!=null&&options.length>0){
			// Only the option "number" switches to digit input; any other first option keeps the
			// layout's default input type.
			if(this.options[0].equals("number")) {
				et_value.setInputType(InputType.TYPE_CLASS_NUMBER);
				
			}
		}
		if(this.maxLength!=null&&maxLength.length>0) {
			Integer integer = maxLength[0];
			et_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(integer)});
		}
		if(this.hintText!=null&&hintText.length>0){
			et_value.setHint(hintText[0]);
		}
	}

	@Override
	public Map<String, String> getValue() {
		Map<String, String> value = new LinkedHashMap<String, String>();
		String text = et_value.getText().toString().trim();
		// The key is attribute.getName() rather than attrName, so it matches the key setValue
		// looks up.
		value.put(attribute.getName(), TextEscaper.escapeSeparators(text));
		return value;
	}

	@Override
	public void setValue(Map<String, String> value) {
		String string = value.get(attribute.getName());
		if(string != null){
			et_value.setText(string);
		}
	}

}
