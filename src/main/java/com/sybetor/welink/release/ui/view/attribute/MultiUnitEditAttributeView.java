/*
 * Edits one value with a unit: a text field for the amount and a unit label chosen from the
 * attribute's options. The constructor applies the hint, input type and length limit from the
 * attribute and makes the first option the default unit. It also builds an AlertDialog listing
 * every option, where a tap copies that option into the unit label and dismisses the dialog. Only
 * with more than one option is the arrow shown and the unit label made clickable. getValue encodes
 * amount and unit into one string, and setValue reads back a comma-separated pair.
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
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.view.attribute.picker.AttributePopup;
import com.sybetor.welink.utils.DensityUtils;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.TextEscaper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@DbColumn(index=R.layout.multi_unit_edit_attribute_view)
public class MultiUnitEditAttributeView extends AttributeView {
	
	/** 输入框 */
	@DbColumn(index = R.id.et_attribute)
	private EditText et_value;
	/** "单位"文本控件 */
	@DbColumn(index = R.id.tv_unit)
	private TextView tv_unit;
	/** 显示的属性名称 */
	@DbColumn(index = R.id.tv_name_attribute)
	private TextView tv_name;
	@DbColumn(index = R.id.iv)
	private ImageView iv;
	private ImageView iv_cancel;
	private TextView tv_dialog_title;
	private View v_dialog;
	private LinearLayout ll_dialog;
	private MultiUnitEditOptionClickListener listener;
	AlertDialog dialog;
	
	public MultiUnitEditAttributeView(BaseActivity activity,Attribute attribute) {
		super(activity,attribute);
		// options must hold at least one entry, because option[0] becomes the default unit below.
		String[] option = attribute.getOptions();
		String[] hintText = attribute.getHintText();
		String[] inputType = attribute.getInputType();
		tv_name.setText(attribute.getName());
		// A hint is applied only when exactly one is given.
		if(hintText != null && hintText.length == 1)
			et_value.setHint(hintText[0]);
		tv_unit.setText(option[0]);
		if(attribute.getName().equals("价格")){
			
		}
		// Only the first input type is used; any value other than number or numberDecimal leaves
		// the field's input type unchanged.
		if(inputType != null && inputType.length >= 1){
			if(inputType[0].equals("number")){
				et_value.setInputType(InputType.TYPE_CLASS_NUMBER);
			}else if(inputType[0].equals("numberDecimal")){
				et_value.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
				DecimalTextWatcher decimalTextWatcher = new DecimalTextWatcher(et_value);					
				et_value.addTextChangedListener(decimalTextWatcher);
			}
		}
		// maxLength comes from the base class, and only its first entry limits the field.
		if(maxLength!=null&&maxLength.length>0){

			Integer max = maxLength[0];
			
			et_value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
		}
		RelativeLayout rl = (RelativeLayout) View.inflate(activity, R.layout.dialog_attribute, null);
		iv_cancel = (ImageView) rl.findViewById(R.id.iv_delete);
		tv_dialog_title = (TextView) rl.findViewById(R.id.tv_title_attribute);
		v_dialog = (View) rl.findViewById(R.id.v);
		ll_dialog = (LinearLayout) rl.findViewById(R.id.ll);
		tv_dialog_title.setText("选择一个单位");
		// Each option row is a fixed 52 dp tall and is followed by a divider view sized by lp2.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DensityUtils.dip2px(activity, 52));
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		listener = new MultiUnitEditOptionClickListener();
		tv_unit.setText(option[0]);
		for(int i=0;i<option.length;i++){
			TextView tv = new TextView(activity);
			tv.setLayoutParams(lp);
			tv.setPadding(DensityUtils.dip2px(activity, 24), 0, DensityUtils.dip2px(activity, 24), 0);
			tv.setText(option[i]);
			// The tag carries the option text, so the shared click listener can read which option
			// was tapped.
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
		// Zero spacing on all four sides places the custom layout flush with the dialog's edges.
		dialog.setView(rl, 0, 0, 0, 0);
		// A single unit leaves nothing to choose, so the arrow is hidden and the label gets no
		// click handler.
		if(option.length > 1){
			iv.setVisibility(View.VISIBLE);
			tv_unit.setOnClickListener(new MultiUnitEditShowListener(this));
		}else{
			iv.setVisibility(View.GONE);
		}
		iv_cancel.setOnClickListener(new MultiUnitEditDismissListener(this));
	}


	
	/**
	 * Opens AttributePopup over the base-class options, with the unit label as its target and the
	 * current unit as the only preselected entry.
	 */
	final void showDialog() {
		List<String> selectedOptions = new ArrayList<String>();
		//默认选项
			selectedOptions.add(tv_unit.getText().toString());
		
		AttributePopup.show(context, 1, options,tv_unit, selectedOptions, attrName, null);
	}
	
	@Override
	public Map<String, String> getValue() {
		// In every branch exactly one entry is put, keyed by getName().
		Map<String,String> info = new LinkedHashMap<String, String>();
		String value = tv_unit.getText().toString();
		String text = et_value.getText().toString();
		// Example: amount "12" with unit "kg" gives "12^ukg"; a blank unit gives just the escaped
		// amount; a blank amount gives "" whatever the unit.
		if(!JsonResponseUtils.isBlank(text))
		{
			if(JsonResponseUtils.isBlank(value))
			{
				info.put(getName(), TextEscaper.escapeSeparators( text ));
			}
			else
			{
				info.put(getName(), TextEscaper.escapeSeparators( et_value.getText().toString())+"^u"+tv_unit.getText().toString());
			}
		}
		else
		{
			info.put(getName(), "");
		}
		return info;
	}
	@Override
	public void setValue(Map<String,String> values) {
		// Expects the stored text as amount,unit: "12,kg" sets amount 12 and unit kg, and any
		// other number of parts leaves both fields unchanged.
		String[] value=values.get(attribute.getName()).split(",");
		if(value!=null&&value.length==2){
			et_value.setText(value[0]);
			tv_unit.setText(value[1]);
		}
	}
	
	private class MultiUnitEditOptionClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The tag set in the constructor holds the option text.
			tv_unit.setText(v.getTag().toString());
			dialog.dismiss();
		}
		
	}
}
