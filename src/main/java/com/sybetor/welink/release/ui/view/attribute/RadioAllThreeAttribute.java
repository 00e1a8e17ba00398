/*
 * Shows an attribute name with up to three boxes that can be checked in any combination, and
 * converts the checked labels to and from one string keyed by the attribute name. The constructor
 * fills the labels from the options and makes a tap on a label toggle the box beside it. getValue
 * joins the checked labels with "^b" in left, right, bottom order. setValue splits such a string
 * and checks each box whose label appears in it.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DbColumn(index=R.layout.radio_all_three_attribute_view)
public class RadioAllThreeAttribute extends AttributeView {
	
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
	@DbColumn(index=R.id.rb_attribute_bottom)
	private CheckBox rb_bottom;
	@DbColumn(index=R.id.tv_attribute_bottom)
	private TextView tv_bottom;
	
	private OptionClickListener listener;

	public RadioAllThreeAttribute(BaseActivity ctx, Attribute attr) {
		super(ctx,attr);
		this.listener = new OptionClickListener();
		tv_name.setText(attrName);
		// Labels are set only when there are at least two options; with exactly two, the bottom
		// label keeps whatever text it already had.
		if(options.length >1){
			tv_left.setText(options[0]);
			tv_right.setText(options[1]);
			if(options.length ==3)
				tv_bottom.setText(options[2]);
		}
		
		// Only the labels get this listener; the boxes get none from this class.
		tv_left.setOnClickListener(listener);
		tv_right.setOnClickListener(listener);
		tv_bottom.setOnClickListener(listener);
	}
	
	
	@Override
	public Map<String,String> getValue() {
		// Each checked label is appended with a leading "^b", so left "Red" and bottom "Blue"
		// build "^bRed^bBlue".
		StringBuilder b =new StringBuilder();
		Map<String,String> returns = new HashMap<String, String>();
		String value="";
		if(rb_left.isChecked())
		{
			b.append("^b");
			b.append(tv_left.getText().toString().trim());
		}
		
		if(rb_right.isChecked())
		{
			b.append("^b");
			b.append(tv_right.getText().toString().trim());
		}
			
		if(rb_bottom.isChecked())
		{
			b.append("^b");
			b.append(tv_bottom.getText().toString().trim());
		}
			
		// Dropping the first two characters removes the leading separator and gives "Red^bBlue".
		// With nothing checked, or only one checked box with an empty label, the value stays "",
		// so the key is always present.
		if(b.length()>2)
			value = b.substring(2);
		returns.put(attrName, value);
		return returns;
	}
	
	/**
	 * Toggles only the box next to the tapped label, chosen by view id; any other id is ignored.
	 */
	class OptionClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			switch (viewId) {
			case R.id.tv_attribute_left:
				rb_left.setChecked(!rb_left.isChecked());
				break;
			case R.id.tv_attribute_right:
				rb_right.setChecked(!rb_right.isChecked());
				break;
			case R.id.tv_attribute_bottom:
				rb_bottom.setChecked(!rb_bottom.isChecked());
				break;
			default:
				break;
			}
		}
	}


	@Override
	public void setValue(Map<String, String> info) {
		// The value is split on the "^b" separator used by getValue and each matching label's box is checked.
		// Boxes are never unchecked here.
		String value = info.get(attrName);
		/*
		 * 获取标签的值和选中项的值比较
		 */
		String leftTip = tv_left.getText().toString().trim();
		String rightTip = tv_right.getText().toString().trim();
		String bottomTip = tv_bottom.getText().toString().trim();
		
		// An absent key leaves every box as it was.
		if(value!=null){
			// The regex needs "\\^" because a bare "^" is an anchor. Labels are compared trimmed
			// and exactly. A stored "" splits to [""], so it checks any box whose trimmed label is
			// empty.
			List<String> parts = Arrays.asList(value.split("\\^b"));
			if(parts.contains(leftTip)){
				rb_left.setChecked(true);
			}
			if(parts.contains(rightTip)){
				rb_right.setChecked(true);
			}
			if(parts.contains(bottomTip)){
				rb_bottom.setChecked(true);
			}
		}
	}

}
