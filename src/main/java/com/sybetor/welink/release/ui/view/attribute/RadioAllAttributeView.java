/*
 * Shows an attribute as two checkboxes whose labels come from a two-entry options array, and
 * encodes which of them are checked. CheckedChangeListener copies a checkbox's tag into left_value
 * or right_value, or clears it on uncheck. Clicking a label toggles the matching checkbox, which
 * triggers that listener. getValue builds the stored string from the two fields, and setValue
 * restores the checks from such a string.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 合并 两项
 */
@DbColumn(index = R.layout.radio_all_attribute_view)
public class RadioAllAttributeView extends AttributeView {

    @DbColumn(index = R.id.rb_attribute_left)
    private CheckBox cb_left;
    @DbColumn(index = R.id.rb_attribute_right)
    private CheckBox cb_right;
    @DbColumn(index = R.id.tv_name_attribute)
    private TextView tv_name;
    @DbColumn(index = R.id.tv_attribute_left)
    private TextView tv_left;
    @DbColumn(index = R.id.tv_attribute_right)
    private TextView tv_right;
    /**
     * Holds the left option text while its checkbox is checked, and is null otherwise.
     */
    private String left_value;
    private String right_value;

    private ClickListener listener;

    public RadioAllAttributeView(BaseActivity context, Attribute attribute) {
        super(context, attribute);
        tv_name.setText(attrName);
        listener = new ClickListener();
        // Labels and tags are set only when there are exactly two options. The tag is what ends up
        // in left_value or right_value.
        if (options != null && options.length == 2) {
            tv_left.setText(options[0]);
            cb_left.setTag(options[0]);
            tv_right.setText(options[1]);
            cb_right.setTag(options[1]);
        }
        tv_left.setOnClickListener(listener);
        tv_right.setOnClickListener(listener);
        cb_left.setOnCheckedChangeListener(new CheckedChangeListener());
        cb_right.setOnCheckedChangeListener(new CheckedChangeListener());
    }

    @Override
    public Map<String, String> getValue() {
        StringBuilder sb = new StringBuilder();
        // Cases: left A only gives "A", right B only gives "B", and both give "A^bB". An empty or
        // null side is treated as unchecked.
        if (left_value == null || left_value.equals("")) {
            if (right_value != null && !right_value.equals("")) {
                sb.append(right_value);
            }
        } else {
            sb.append(left_value);
            if (right_value != null && !right_value.equals("")) {
                // ^b分离左右值
                sb.append("^b");
                sb.append(right_value);
            }
        }
        Map<String, String> map = new LinkedHashMap<String, String>();
        // When neither side is checked, "不限" is stored instead of an empty string.
        map.put(getName(), sb.toString().equals("") ? "不限" : sb.toString());
        return map;
    }

    @Override
    public void setValue(Map<String, String> map) {
        String value = map.get(attribute.getName());
        if (value != null && !value.equals("")) {
            // Stored values are split on "^b", the separator getValue joins with, and also on ",".
            String[] strs = value.split("\\^b|,");
            if (strs != null && strs.length > 0) {
                for (int i = 0; i < strs.length; i++) {
                    // Each piece is compared with both labels. For example, "A^bB" checks both
                    // boxes and "B" checks only the right one. Boxes are only checked, never
                    // cleared, so earlier checks remain.
                    if (tv_left.getText().toString().equals(strs[i])) {
                        // setChecked fires CheckedChangeListener, which also fills left_value so
                        // getValue reflects the restored state.
                        cb_left.setChecked(true);
                    }
                    if (tv_right.getText().toString().equals(strs[i])) {
                        cb_right.setChecked(true);
                    }
                }
            }
        }
    }

    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Dispatches on the checkbox id. A check copies the tag string, and an uncheck resets
            // the field to null.
            switch (buttonView.getId()) {
                case R.id.rb_attribute_left:
                    if (isChecked) {
                        left_value = buttonView.getTag().toString();
                    } else {
                        left_value = null;
                    }
                    break;
                case R.id.rb_attribute_right:
                    if (isChecked) {
                        right_value = buttonView.getTag().toString();
                    } else {
                        right_value = null;
                    }
                    break;
            }
        }
    }

    /**
     * 文字框监听点击事件， 点击文字那一栏同时也能实现radio的选中状态
     */
    class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_attribute_left:
                    // Toggling through setChecked makes the checkbox fire CheckedChangeListener,
                    // so a label click updates the stored value the same way a direct tap does.
                    cb_left.setChecked(cb_left.isChecked() ? false : true);
                    break;
                case R.id.tv_attribute_right:
                    cb_right.setChecked(cb_right.isChecked() ? false : true);
                    break;
            }
        }
    }
}
