/*
 * Free-text attribute row: a label plus an EditText whose input type, length limit and hint come
 * from the Attribute, with a watcher that only logs each edit. getValue returns the untrimmed text
 * keyed by getName() with separators escaped. setValue fills the field using the attribute's own
 * name. ChangeLine aligns the text by its line count whenever a caller invokes it.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.TextEscaper;

import java.util.LinkedHashMap;
import java.util.Map;

@DbColumn(index=R.layout.edit_attribute_view)
public class EditAttributeView extends AttributeView {
	
	@DbColumn(index=R.id.et_attribute)
    private  EditText etValue;
	@DbColumn(index=R.id.tv_name_attribute)
	private  TextView tvName;
    private int lineCount;
    @DbColumn(index=R.id.iv)
    private  ImageView iv_star;
    private String hintText;
    String tag="EditAttributeView";
	public EditAttributeView(BaseActivity context, Attribute attribute) {
		super(context, attribute);
		// The result is discarded; the input type is set only from options below.
		attribute.getInputType();

		// These locals shadow the inherited fields but hold the same values that the base
		// constructor copied.
		String[] hintText = attribute.getHintText();
		int[] maxLength = attribute.getMaxLength();
		String name = attribute.getName();
		String[] options = attribute.getOptions();
		if(options!=null&&options.length>0){
    		String type = options[0];
    		if(type.equals("number")){
    			etValue.setInputType(InputType.TYPE_CLASS_NUMBER);
    		}
    	}
		if(maxLength!=null&&maxLength.length>0) {
			Integer integer = maxLength[0];
			etValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(integer)});
		}
		if(hintText!=null&&hintText.length>0) {
			etValue.setHint(hintText[0]);
		}
        etValue.addTextChangedListener(new LoggingTextWatcher());


        tvName.setText(name);

        // Only the row named "标题" shows the required star.
        if(name.equals("标题"))
        	iv_star.setVisibility(View.VISIBLE);
        
	}

	/**
	 * Rows built here have no Attribute. setValue reads this.attribute, so call it only on rows
	 * built with the first constructor.
	 */
	public EditAttributeView(BaseActivity context, String name, String[] options, String hintText) {
		super(context, name, options);
        this.hintText = hintText;
        
        tvName.setText(name);
        etValue.setHint(hintText);
        etValue.addTextChangedListener(new LoggingTextWatcher());

	}

	@Override
	public Map<String, String> getValue() {
		Map<String, String> value = new LinkedHashMap<String, String>();
		String valueText = etValue.getText().toString();
		// The text is not trimmed before escaping, so leading and trailing spaces are kept in the
		// value.
		value.put(this.getName(), TextEscaper.escapeSeparators(valueText));
		return value;
	}
	
	/**
	 * 单行时文字居右，多行时文字居左
	 * @param etValue2
	 */
	public void ChangeLine(EditText etValue2) {
		// A count of 0 matches neither branch below and leaves the gravity unchanged.
		lineCount = etValue2.getLineCount();
		LogUtils.logErrorWithTag(tag, "属性的文本框输入行数："+lineCount+"");
		if(lineCount==1){
			etValue2.setGravity(Gravity.RIGHT);
		}else if(lineCount>=2){
			etValue2.setGravity(Gravity.LEFT);
			LogUtils.logErrorWithTag(tag, "文字居左");
		}
	}

	@Override
	public void setValue(Map<String, String> value) {
		LogUtils.logInfo("设置编辑的属性当前属性名称："+this.attribute.getName());
		String string = value.get(this.attribute.getName());
		if(string != null){
			etValue.setText(string);
		}
	}

	/**
	 * Logs the text and position counts at each stage of an edit and changes nothing.
	 */
	private class LoggingTextWatcher implements TextWatcher{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			LogUtils.logInfo("EditAttributeView文字监听beforeTextChanged---s:"+s+"---start"+start+"---count"+count+"---after"+after);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			LogUtils.logInfo("EditAttributeView文字监听onTextChanged---s:"+s+"---start"+start+"---before"+before+"---count"+count);

		}

		@Override
		public void afterTextChanged(Editable s) {
			LogUtils.logInfo("EditAttributeView文字监听afterTextChanged---s:"+s);

		}
	}

}
