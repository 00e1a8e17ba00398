/*
 * Makes two checkboxes act as a radio pair that stores the chosen option's label under the
 * attribute name. The constructor labels the boxes from the first two options and wires the
 * listeners. It then checks the left box, so one option starts selected. CheckedChangeListener
 * clears the other box whenever one becomes checked, and SelectClickListener forces the tapped
 * side on. getValue reads the checked label, and setValue checks the box whose label equals the
 * stored text.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

@DbColumn(index=R.layout.radio_all_attribute_view)
public class RadioAttributeView extends AttributeView {
	
	@DbColumn(index=R.id.tv_name_attribute)
	private TextView tv_name;
	@DbColumn(index=R.id.rg_attribute)
	private RadioGroup rg;
	@DbColumn(index=R.id.rb_attribute_left)
	private CheckBox rb_left;
	@DbColumn(index=R.id.tv_attribute_left)
	private TextView tv_left;
	@DbColumn(index=R.id.rb_attribute_right)
	private CheckBox rb_right;
	@DbColumn(index=R.id.tv_attribute_right)
	private TextView tv_right;
	@DbColumn(index=R.id.et_attribute1)
	private EditText et1;
	@DbColumn(index=R.id.tv_name_attribute1)
	private TextView tv_name_attribute1;
	@DbColumn(index=R.id.et_attribute2)
	private EditText et2;
	@DbColumn(index=R.id.tv_name_attribute2)
	private TextView tv_name_attribute2;
	
	private  boolean isTwo=false;
	private int rl_left_visibility;
	private int rl_right_visibility;
	
	private SelectClickListener listener;
	private CheckedChangeListener checkedListener;

	public RadioAttributeView(BaseActivity ctx, Attribute attr) {
		super(ctx,attr);
		tv_name.setText(attrName);
		// The options must hold at least two entries, or this indexing throws.
		tv_left.setText(options[0]);
		tv_right.setText(options[1]);
		
		listener = new SelectClickListener();
		checkedListener = new CheckedChangeListener();
		// The listeners are registered before the default check below, so that check goes through
		// the exclusion logic.
		rb_left.setOnCheckedChangeListener(checkedListener);
		rb_right.setOnCheckedChangeListener(checkedListener);
		tv_left.setOnClickListener(listener);
		tv_right.setOnClickListener(listener);
		// A CheckBox toggles itself before its click listener runs. Tapping an already checked box
		// therefore turns it off, and onClick turns it back on, so a selection can't be cleared by
		// tapping.
		rb_left.setOnClickListener(listener);
		rb_right.setOnClickListener(listener);
		rb_left.setChecked(true);
		
	}
	
	
	@Override
	public Map<String,String> getValue() {
		// The left box wins if both are checked. If neither is checked, the map has no entry at
		// all.
		Map<String,String> returns = new HashMap<String, String>();
		//获取项目名称的键值对
		if(rb_left.isChecked())
			returns.put(attrName, tv_left.getText().toString().trim());
		else if(rb_right.isChecked())
			returns.put(attrName, tv_right.getText().toString().trim());
		return returns;
	}
	
	/**
	 * Reacts only when a box becomes checked. Unchecking the other box fires this again with
	 * isChecked false, which is ignored, so there is no loop.
	 */
	class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int id = buttonView.getId();
			switch (id) {
				case R.id.rb_attribute_left:
					if(isChecked)
						rb_right.setChecked(false);
					break;
				case R.id.rb_attribute_right:
					if(isChecked)
						rb_left.setChecked(false);
					break;
				default:
					break;
			}
		}
		
	}
	
	/*
	 * 选项选择监听
	 */
	class SelectClickListener implements View.OnClickListener{

		/**
		 * Each branch only sets its box true; clearing the other side is left to
		 * CheckedChangeListener.
		 */
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			switch (viewId) {
				case R.id.tv_attribute_left:
				case R.id.rb_attribute_left:
					rb_left.setChecked(true);
					break;
				case R.id.tv_attribute_right:
				case R.id.rb_attribute_right:
					rb_right.setChecked(true);
					break;
			}
		}
	}


	@Override
	public void setValue(Map<String, String> info) {
		String value = info.get(attrName);
		/*
		 * 获取标签的值和选中项的值比较
		 */
		String leftTip = tv_left.getText().toString().trim();
		String rightTip = tv_right.getText().toString().trim();
		
		// The trimmed labels are compared with the untrimmed stored value. No match keeps the
		// current selection, which starts as left.
		if(value!=null){
			if(leftTip.equals(value)){
				rb_left.setChecked(true);
			}
			else if(rightTip.equals(value)){
				rb_right.setChecked(true);
			}
		}
	}
	
	/**
	 * Returns the comma-split text between the first "(" and the first ")", so "Yes(Phone,Email)"
	 * gives ["Phone","Email"]. A null or "" input gives null, and other input needs "(" before ")"
	 * for the substring to succeed.
	 */
	public  String[] getHideString(String showName){
		
		if(showName==null||showName.equals(""))
			return null;
		String split = "";
		split= showName.substring(showName.indexOf("(")+1, showName.indexOf(")"));
		return split.split(",");
	}
	
	/**
	 * Returns the text before the first "(", so "Yes(Phone,Email)" gives "Yes". Null or "" gives
	 * "", and other input must contain "(".
	 */
	public  String getShowName(String showName){
		if(showName==null||showName.equals(""))
			return "";
		return showName.substring(0, showName.indexOf("("));
	}
}
