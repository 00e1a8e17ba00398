/*
 * Edits a numeric range with a unit: left and right fields hold the minimum and maximum, and a
 * unit label defaults to the first option. The constructor applies input types, hints and length
 * limits from the attribute, each by its own rule on how many entries are given. It builds a
 * unit-choice dialog only when there is more than one option. getValue validates the range and
 * encodes it as one string, with ^c between the bounds and ^u before the unit. setValue parses a
 * space-and-dash form back into the fields, and both methods key the map by attrName.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.exception.InvalidAttributeValueException;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.view.attribute.picker.AttributePopup;
import com.sybetor.welink.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DbColumn(index=R.layout.attribute_limit_multiunit)
public class MultiUnitLimitAttributeView extends AttributeView {
	
	@DbColumn(index=R.id.et_attribute_left)
	private EditText et_left;
	@DbColumn(index=R.id.et_attribute_right)
	private EditText et_right;
	@DbColumn(index = R.id.tv_name_attribute)
	private TextView tv_name;
	@DbColumn(index = R.id.tv_unit)
	private TextView tv_unit;
	@DbColumn(index = R.id.iv)
	private ImageView iv_unit;
	private ImageView iv_cancel;
	private TextView tv_dialog_title;
	private View v_dialog;
	private LinearLayout ll_dialog;
	private MultiUnitLimitOptionClickListener listener;
	AlertDialog dialog;

	public MultiUnitLimitAttributeView(BaseActivity activity, Attribute attribute) {
		super(activity,attribute);
		tv_name.setText(attrName);
		String[] hintText = attribute.getHintText();
		String[] inputType = attribute.getInputType();
		
		DecimalTextWatcher leftWatcher = null,rightWatcher = null;
		//设置输入类型
		if(inputType != null && inputType.length == 2){
			if(inputType[0].equals("number")){
				et_left.setInputType(InputType.TYPE_CLASS_NUMBER);
			}else if(inputType[0].equals("numberDecimal")){
				et_left.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
				leftWatcher = new DecimalTextWatcher(et_left);				
				et_left.addTextChangedListener(leftWatcher);
			}
			if(inputType[1].equals("number")){
				et_right.setInputType(InputType.TYPE_CLASS_NUMBER);
			}else if(inputType[1].equals("numberDecimal")){
				et_right.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
				rightWatcher = new DecimalTextWatcher(et_right);
				et_right.addTextChangedListener(rightWatcher);
			}
		}
		//设置匹配提示
		if(hintText != null ){
			if(hintText.length > 1){
				et_left.setHint(hintText[0]);
				et_right.setHint(hintText[1]);
			}else if(hintText.length == 1){
				et_left.setHint(hintText[0]);
				et_right.setHint(hintText[0]);
			}
		}
		//设置最大长度
		if(maxLength != null && maxLength.length>0){
			if(maxLength.length == 1){
				Integer max = maxLength[0];
				et_left.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
				et_right.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
			}else if(maxLength.length == 2){
				Integer maxLeft = maxLength[0];
				Integer maxRight = maxLength[1];
				et_left.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLeft) });
				et_right.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxRight) });
			}
		}
		//设置单位
		String[] option = options;
		tv_unit.setText(option[0]);
		
		// With exactly one unit, the dialog, its listener and the cancel handler are never
		// created, so dialog stays null.
		if(option.length != 1){
			RelativeLayout rl = (RelativeLayout) View.inflate(activity, R.layout.dialog_attribute, null);
			iv_cancel = (ImageView) rl.findViewById(R.id.iv_delete);
			tv_dialog_title = (TextView) rl.findViewById(R.id.tv_title_attribute);
			v_dialog = (View) rl.findViewById(R.id.v);
			ll_dialog = (LinearLayout) rl.findViewById(R.id.ll);
			tv_dialog_title.setText("选择一个单位");
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DensityUtils.dip2px(activity, 52));
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			listener = new MultiUnitLimitOptionClickListener();
			for(int i=0;i<option.length;i++){
				TextView tv = new TextView(activity);
				tv.setLayoutParams(lp);
				tv.setPadding(DensityUtils.dip2px(activity, 24), 0, DensityUtils.dip2px(activity, 24), 0);
				tv.setText(option[i]);
				tv.setTag(option[i]);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,activity.getResources().getDimension(R.dimen.siz2));
				tv.setTextColor(activity.getResources().getColor(R.color.cor7));
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setOnClickListener(listener);
				ll_dialog.addView(tv);
				View line = new View(activity);
				line.setLayoutParams(lp2);
				line.setBackgroundColor(activity.getResources().getColor(R.color.cor11));
				ll_dialog.addView(line);
			}
			dialog = new AlertDialog.Builder(activity).create();
			dialog.setView(rl, 0, 0, 0, 0);
			
			iv_unit.setVisibility(View.VISIBLE);
			tv_unit.setOnClickListener(new MultiUnitLimitShowListener(this));
			iv_cancel.setOnClickListener(new MultiUnitLimitDismissListener(this));
		}else{
			iv_unit.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens AttributePopup over the base-class options, with the current unit as the only
	 * preselected entry.
	 */
	final void showDialog() {
		List<String> selectedOptions = new ArrayList<String>();
		//默认选项
		selectedOptions.add(tv_unit.getText().toString());
		AttributePopup.show(context, 1, options,
				tv_unit, selectedOptions, attrName, null);
	}

	@Override
	public Map<String, String> getValue() throws InvalidAttributeValueException {
		Map<String, String> info = new HashMap<String, String>();
		// Both bounds are trimmed, so input made only of whitespace counts as empty.
		String min = et_left.getText().toString().trim();
		String max = et_right.getText().toString().trim();
		StringBuilder value = new StringBuilder();
		// Examples with unit kg: min 10 and max 20 give "10^c20^ukg"; min only gives "10^ukg"; max
		// only gives "20^ukg".
		if(min!=null&&!min.equals("")){//最小值非空
			value.append(min);
			if(max!=null&&!max.equals("")){
				value.append("^c");
				value.append(max);
				// Both bounds must parse as numbers here; non-numeric text is reported as an
				// invalid value.
				double dmin, dmax;
				try {
					dmin = Double.valueOf(min);
					dmax = Double.valueOf(max);
				} catch (NumberFormatException e) {
					throw new InvalidAttributeValueException(attrName+"的值无效");
				}
				// Equal bounds pass: 30 and 20 is rejected, while 20 and 20 is accepted.
				if(dmin>dmax){
					throw new InvalidAttributeValueException(attrName+"的最小值大于最大值");
				}
			}
			// Once a minimum is present, the unit is appended whether or not a maximum was given.
			value.append("^u");
			value.append(tv_unit.getText().toString().trim());
		}else{//最小值空
			if(max!=null&&!max.equals("")){//最大值非空
				value.append(max);
				value.append("^u");
				value.append(tv_unit.getText().toString().trim());
			}else if(attribute.getType() == 18){
				value.append("面议");
			}
		}
		info.put(attrName, value.toString());
		return info;
	}

	@Override
	public void setValue(Map<String, String> values) {
		// Expects "min-max unit" or "min unit" separated by a space: "10-20 kg" sets 10, 20 and
		// kg, while "10 kg" sets only the left field and the unit. An empty value, a missing key
		// or 面议 leaves every field untouched.
		String className = values.get(attrName);
		if(className != null && !className.equals("") && !className.equals("面议")){
			String[] me = className.split(" ");
			if(me[0].contains("-")){
				String[] lr = me[0].split("-");
				et_left.setText(lr[0]);
				et_right.setText(lr[1]);
			}else
				et_left.setText(me[0]);
			// The unit is read from the second space-separated token, so the stored value must
			// contain a space.
			tv_unit.setText(me[1]);
		}
	}
	
	private class MultiUnitLimitOptionClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The tag set in the constructor holds the option text.
			tv_unit.setText(v.getTag().toString());
			dialog.dismiss();
		}
		
	}
}
