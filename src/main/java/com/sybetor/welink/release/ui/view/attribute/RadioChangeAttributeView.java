/*
 * Lets the user pick one of two options, where each option may list up to two input-field names in
 * parentheses. Picking an option shows that many input rows, labelled with those names.
 * ToggleCheckedListener keeps the two boxes exclusive and relabels the rows through showRows.
 * getValue returns the chosen option's label under the attribute name, plus each visible row's
 * input under that row's label. setValue restores the selection first and then the inputs, because
 * the row labels used as keys depend on the selection.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过选择不同的选项显示不同的属性
 * 
 */
@DbColumn(index=R.layout.attribute_radioshowhide)
public class RadioChangeAttributeView extends AttributeView {
	
	@DbColumn(index=R.id.tv_name_attribute)
	private TextView tv_name;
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
	@DbColumn(index=R.id.rl1)
	private RelativeLayout rl1;
	@DbColumn(index=R.id.rl2)
	private RelativeLayout rl2;
	
	/**
	 * These initializers run after super(ctx,attr) returns and before the constructor body, so
	 * options must already be filled by then. Each option must contain "(" before ")" for
	 * getHideString to succeed.
	 */
	private String[] leftNames = getHideString(options[0]);
	private String[] rightNames = getHideString(options[1]);
	
	private SwitchClickListener listener;
	private ToggleCheckedListener checkedListener;

	public RadioChangeAttributeView(BaseActivity ctx, Attribute attr) {
		super(ctx,attr);
		/*
		 * 显示的属性隐藏
		 */
		rl1.setVisibility(View.GONE);
		rl2.setVisibility(View.GONE);
		// Field rows are shown from the checked option's names, one row per name up to two; the
		// right option's names apply when it is checked.
		if(leftNames!=null&&leftNames.length==1)
			rl1.setVisibility(View.VISIBLE);
		else if(leftNames!=null&&leftNames.length==2){
			rl1.setVisibility(View.VISIBLE);
			rl2.setVisibility(View.VISIBLE);
		}
		tv_name.setText(attrName);
		// Shows only the part before "(", so "Yes(Phone)" shows "Yes". An option starting with "("
		// shows "".
		tv_left.setText(getShowName(options[0]));
		tv_right.setText(getShowName(options[1]));
		
		// Registered before the default check below, so checking the left box runs
		// ToggleCheckedListener, which labels the rows from leftNames.
		listener = new SwitchClickListener();
		checkedListener = new ToggleCheckedListener();
		rb_left.setOnCheckedChangeListener(checkedListener);
		rb_right.setOnCheckedChangeListener(checkedListener);
		// The boxes get no click listener here. Tapping a checked box unchecks it and leaves
		// neither box checked; getValue then omits attrName, while the rows stay as they were.
		tv_left.setOnClickListener(listener);
		tv_right.setOnClickListener(listener);
		rb_left.setChecked(true);
		
	}
	
	
	@Override
	public Map<String,String> getValue() {
		// The keys mix the attribute name with row labels, for example
		// {"Contact":"Yes","Phone":"123"}. A row label equal to attrName would overwrite the
		// option entry.
		Map<String,String> returns = new HashMap<String, String>();
		//获取项目名称的键值对
		if(rb_left.isChecked())
			returns.put(attrName, tv_left.getText().toString().trim());
		else if(rb_right.isChecked())
			returns.put(attrName, tv_right.getText().toString().trim());
		//输入框的值以其名称为键
		if(rl1.getVisibility()==View.VISIBLE)
			returns.put(tv_name_attribute1.getText().toString(), et1.getText().toString().trim());
		if(rl2.getVisibility()==View.VISIBLE)
			returns.put(tv_name_attribute2.getText().toString(), et2.getText().toString().trim());
		return returns;
	}
	
	/*
	 * 选项选择监听
	 */
	class SwitchClickListener implements View.OnClickListener{

		/**
		 * A label tap only turns its box on; the checked listener handles the rest.
		 */
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			switch (viewId) {
				case R.id.tv_attribute_left:
					rb_left.setChecked(true);
					break;
				case R.id.tv_attribute_right:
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
		
		// Inputs are restored only when the attribute key is present.
		if(value!=null){
			if(leftTip.equals(value)){
				rb_left.setChecked(true);
			}
			else if(rightTip.equals(value)){
				rb_right.setChecked(true);
			}
			// This runs after the selection change above, which relabels the rows at once, so the
			// lookups use the labels of the restored option.
			et1.setText(info.get(tv_name_attribute1.getText().toString()));
			et2.setText(info.get(tv_name_attribute2.getText().toString()));
		}
	}
	/*
	 * 根据选中的选项改变输入框对应的名称
	 */
	class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener{

		/**
		 * Only a box becoming checked acts. It clears the other box, sets the row visibility, and
		 * relabels the rows. When the new option has one name, row 2 keeps its old label but is
		 * hidden.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int id = buttonView.getId();
			switch (id) {
				case R.id.rb_attribute_left:
					if(isChecked){
						rb_right.setChecked(false);
						showRows(leftNames);
						if(leftNames!=null&&leftNames.length==1){
							tv_name_attribute1.setText(leftNames[0]);
						}else if(leftNames!=null&&leftNames.length==2){
							tv_name_attribute1.setText(leftNames[0]);
							tv_name_attribute2.setText(leftNames[1]);
						}
					}
					break;
				case R.id.rb_attribute_right:
					if(isChecked){
						rb_left.setChecked(false);
						showRows(rightNames);
						if(rightNames!=null&&rightNames.length==1){
							tv_name_attribute1.setText(rightNames[0]);
						}else if(rightNames!=null&&rightNames.length==2){
							tv_name_attribute1.setText(rightNames[0]);
							tv_name_attribute2.setText(rightNames[1]);
						}
					}
					break;
				default:
					break;
			}
		}
		
	}
	
	/**
	 * One name shows only row 1, and two names show both rows. Null or any other count hides both.
	 */
	private void showRows(String[] names){
		rl1.setVisibility(names!=null&&(names.length==1||names.length==2)?View.VISIBLE:View.GONE);
		rl2.setVisibility(names!=null&&names.length==2?View.VISIBLE:View.GONE);
	}
	
	/**
	 * "Yes(Phone,Email)" gives ["Phone","Email"], and "No()" gives [""], which shows one row with
	 * an empty label. A null or "" input gives null.
	 */
	public  String[] getHideString(String showName){
		
		if(showName==null||showName.equals(""))
			return null;
		String split = "";
		split= showName.substring(showName.indexOf("(")+1, showName.indexOf(")"));
		return split.split(",");
	}
	
	/**
	 * Unlike the version in RadioAttributeView, this one returns "" when "(" is missing or is the
	 * first character.
	 */
	public  String getShowName(String showName){
		if(showName==null||showName.equals(""))
			return "";
		int i = showName.indexOf("(");
		if(i>0)
			return showName.substring(0, i);
		else
			return "";
	}
}
