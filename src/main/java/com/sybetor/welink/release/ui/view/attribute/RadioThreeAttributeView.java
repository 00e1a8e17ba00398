/*
 * Shows one attribute as three mutually exclusive choices, left, right and bottom, whose labels
 * come from the three option strings. An option string may carry rules in parentheses. initOptions
 * parses these rules into maps kept for each choice. Once a choice is checked, its rules change
 * the visibility of other attribute views, or rename them, finding each view by key in the
 * activity's shared attributeViews map. The checked-change listener keeps one button checked and
 * applies the chosen rules, onRefresh reapplies the left rules, and getValue and setValue map
 * between the checked button and its label under attrName.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.activity.ChooseAttributeActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 单选控件3选1，左、右、下三组
 */
@DbColumn(index = R.layout.radio_three_attribute_view)
public class RadioThreeAttributeView extends AttributeView implements ChooseAttributeActivity.RefreshListener{
	/**
	 * These view fields are bound through their annotations to ids in the class-level layout; the
	 * constructor uses them right after super returns, so they have to be set by then.
	 */
	@DbColumn(index = R.id.rg_attribute)
	private RadioGroup radioGroup;
	@DbColumn(index = R.id.tv_name_attribute)
	private TextView tv_name;
	@DbColumn(index = R.id.rb_attribute_left)
	private RadioButton rb_left;
	@DbColumn(index = R.id.rb_attribute_right)
	private RadioButton rb_right;
	@DbColumn(index = R.id.rb_attribute_bottom)
	private RadioButton rb_bottom;
	@DbColumn(index = R.id.tv_attribute_left)
	private TextView tv_left;
	@DbColumn(index = R.id.tv_attribute_right)
	private TextView tv_right;
	@DbColumn(index = R.id.tv_attribute_bottom)
	private TextView tv_bottom;
	/** 外层控件集合 */
	private Map<String, AttributeView> attributeMap;
	/** 按左控件，对其它控件的显示集合 */
	private Map<String, Integer> showMapLeft;
	/** 按右控件，对其它控件的显示集合 */
	private Map<String, Integer> showMapRight;
	/** 按底控件，对其它控件的显示集合 */
	private Map<String, Integer> showMapBottom;
	/** 按左控件，对其它控件的更名集合 */
	private Map<String, String> changeNameMapLeft;
	/** 按右控件，对其它控件的更名集合 */
	private Map<String, String> changeNameMapRight;
	/** 按底控件，对其它控件的更名集合 */
	private Map<String, String> changeNameMapBottom;
	
	private CheckedChangeListener checkedListener;
	private TextClickListener listener = new TextClickListener();

	/**
	 * The activity must be a ChooseAttributeActivity or the casts throw; this view joins its
	 * refresh listeners and reads its attribute map. Rules are parsed before left is checked and
	 * the listeners are attached only afterwards, so checking left here applies no rules.
	 */
	public RadioThreeAttributeView(BaseActivity activity, Attribute attribute) {
		super(activity, attribute);
		tv_name.setText(attrName);
		// The activity's own map is held by reference, so views added to it later are still found
		// when rules run.
		attributeMap = ((ChooseAttributeActivity)activity).attributeViews;
		((ChooseAttributeActivity)activity).refreshListeners.add(this);
		showMapLeft = new HashMap<String, Integer>();
		showMapRight = new HashMap<String, Integer>();
		showMapBottom = new HashMap<String, Integer>();
		changeNameMapLeft = new HashMap<String, String>();
		changeNameMapRight = new HashMap<String, String>();
		changeNameMapBottom = new HashMap<String, String>();
		checkedListener = new CheckedChangeListener();
		initOptions();
		rb_left.setChecked(true);
		rb_left.setOnCheckedChangeListener(checkedListener);
		rb_right.setOnCheckedChangeListener(checkedListener);
		rb_bottom.setOnCheckedChangeListener(checkedListener);
		tv_left.setOnClickListener(listener);
		tv_right.setOnClickListener(listener);
		tv_bottom.setOnClickListener(listener);
	}

	/**
	 * Puts attrName mapped to the trimmed label of the checked button; if none is checked the map
	 * is empty.
	 */
	@Override
	public Map<String, String> getValue() {
		Map<String, String> map = new HashMap<String, String>();
		if (rb_left.isChecked())
			map.put(attrName, tv_left.getText().toString().trim());
		else if(rb_right.isChecked())
			map.put(attrName, tv_right.getText().toString().trim());
		else if(rb_bottom.isChecked())
			map.put(attrName, tv_bottom.getText().toString().trim());
		return map;
	}

	/**
	 * Labels are compared in left, right, bottom order, so if two labels are equal the earlier one
	 * wins. A match checks that button, which fires the listener and applies its rules. A null or
	 * unmatched value leaves the selection alone.
	 */
	@Override
	public void setValue(Map<String, String> map) {
		String value = map.get(attrName);
		String left = tv_left.getText().toString().trim();
		String right = tv_right.getText().toString().trim();
		String bottom = tv_bottom.getText().toString().trim();
		if (value != null) {
			if(left.equals(value)){
				rb_left.setChecked(true);
			}else if(right.equals(value)){
				rb_right.setChecked(true);
			}else if(bottom.equals(value)){
				rb_bottom.setChecked(true);
			}
		}
	}
	
	
	/**
	 * Visibility changes run before renames; handleRight and handleBottom do the same with their
	 * own maps.
	 */
	private void handleLeft(){
		handleShowHide(showMapLeft.entrySet().iterator());
		handleChangeNames(changeNameMapLeft.entrySet().iterator());
	}
	
	private void handleRight(){
		handleShowHide(showMapRight.entrySet().iterator());
		handleChangeNames(changeNameMapRight.entrySet().iterator());
	}
	
	private void handleBottom(){
		handleShowHide(showMapBottom.entrySet().iterator());
		handleChangeNames(changeNameMapBottom.entrySet().iterator());
	}
	
	/**
	 * Applies the left choice's rules whichever button is checked now.
	 */
	@Override
	public void onRefresh() {
		handleLeft();
	}
	
	/**
	 * Keys with no view in attributeMap are skipped; each value is View.GONE or View.VISIBLE as
	 * stored by initOptions.
	 */
	private void handleShowHide(Iterator<Map.Entry<String, Integer>> iterator){
		while (iterator.hasNext()) {
			Map.Entry<String, Integer> entry = iterator.next();
			String key = entry.getKey();
			Integer value = entry.getValue();
			AttributeView av = attributeMap.get(key);
			if(av != null)
				av.getShowView().setVisibility(value);
		}
	}
	
	private void handleChangeNames(Iterator<Map.Entry<String, String>> iterator){
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			String key = entry.getKey();
			String value = entry.getValue();
			AttributeView av = attributeMap.get(key);
			if(av != null)
				av.setName(value);
		}
	}
	
	/**
	 * Runs only when there are exactly three options; otherwise the labels stay as the layout sets
	 * them and no rules exist. Example: "A(x*0,y*1,z-B)" as options[0] gives label "A",
	 * showMapLeft {x: GONE, y: VISIBLE} and changeNameMapLeft {z: B}.
	 */
	private void initOptions(){
		if(options.length == 3){
			String[] leftOption = getHideString(options[0]);
			String leftText = getShowName(options[0]);
			String[] rightOption = getHideString(options[1]);
			String rightText = getShowName(options[1]);
			String[] bottomOption = getHideString(options[2]);
			String bottomText = getShowName(options[2]);
			
			tv_left.setText(leftText);
			tv_right.setText(rightText);
			tv_bottom.setText(bottomText);
			// A token containing "*" is only ever a visibility rule, even if it also has "-".
			// Tokens that do not split into exactly two parts, or whose flag is not "0" or "1",
			// are dropped. A repeated key keeps its last value.
			for(String single : leftOption){
				if(single.contains("*")){
					String[] keyAndVisable = single.split("\\*");
					if(keyAndVisable.length == 2){
						if(keyAndVisable[1].equals("0"))
							showMapLeft.put(keyAndVisable[0], View.GONE);
						else if(keyAndVisable[1].equals("1"))
							showMapLeft.put(keyAndVisable[0], View.VISIBLE);
					}
				}else if(single.contains("-")){
					String[] keyAndName = single.split("-");
					if(keyAndName.length == 2)
						changeNameMapLeft.put(keyAndName[0], keyAndName[1]);
				}
			}
			
			for(String single : rightOption){
				if(single.contains("*")){
					String[] keyAndVisable = single.split("\\*");
					if(keyAndVisable.length == 2){
						if(keyAndVisable[1].equals("0"))
							showMapRight.put(keyAndVisable[0], View.GONE);
						else if(keyAndVisable[1].equals("1"))
							showMapRight.put(keyAndVisable[0], View.VISIBLE);
					}
				}else if(single.contains("-")){
					String[] keyAndName = single.split("-");
					if(keyAndName.length == 2)
						changeNameMapRight.put(keyAndName[0], keyAndName[1]);
				}
			}
			
			for(String single : bottomOption){
				if(single.contains("*")){
					String[] keyAndVisable = single.split("\\*");
					if(keyAndVisable.length == 2){
						if(keyAndVisable[1].equals("0"))
							showMapBottom.put(keyAndVisable[0], View.GONE);
						else if(keyAndVisable[1].equals("1"))
							showMapBottom.put(keyAndVisable[0], View.VISIBLE);
					}
				}else if(single.contains("-")){
					String[] keyAndName = single.split("-");
					if(keyAndName.length == 2)
						changeNameMapBottom.put(keyAndName[0], keyAndName[1]);
				}
			}
		}
	}
	
	
	/**
	 * Returns the comma-separated tokens between the first "(" and the first ")". A null or empty
	 * option, or one with no "(", gives an empty array, and a "(" with no ")" after it makes
	 * substring throw.
	 */
	public String[] getHideString(String option){
		String key = "";
		if(option == null || option.equals(""))
			return new String[0];
		if(option.contains("(")){
			int index1 = option.indexOf("(");
			int index2 = option.indexOf(")");
			key = option.substring(index1+1, index2);
			return key.split(",");
		}
		return new String[0];
	}
	
	/**
	 * Returns the text before the first "(", or the option itself when it has none or is null or
	 * empty.
	 */
	public String getShowName(String option){
		if(option != null && !option.equals("")){
			if(option.contains("(")){
				int index = option.indexOf("(");
				String key = option.substring(0, index);
				return key;
			}
		}
		return option;
	}
	
	
	
	/**
	 * Tapping a label checks its button, so the label acts as part of the choice.
	 */
	class TextClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_attribute_bottom:
				rb_bottom.setChecked(true);
				break;
			case R.id.tv_attribute_right:
				rb_right.setChecked(true);
				break;
			case R.id.tv_attribute_left:
				rb_left.setChecked(true);
				break;
			default:
				break;
			}
		}
		
	}
	
	
	/**
	 * Only the button being checked acts: it unchecks the other two, whose own callbacks then
	 * arrive with isChecked false and do nothing, and then it applies its rules.
	 */
	class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.rb_attribute_bottom:
				if(isChecked){
					rb_left.setChecked(false);
					rb_right.setChecked(false);
					handleBottom();
				}
				break;
			case R.id.rb_attribute_left:
				if(isChecked){
					rb_right.setChecked(false);
					rb_bottom.setChecked(false);
					handleLeft();
				}
				break;
			case R.id.rb_attribute_right:
				if(isChecked){
					rb_left.setChecked(false);
					rb_bottom.setChecked(false);
					handleRight();
				}
				break;
			default:
				break;
			}
		}
		
	}

}
