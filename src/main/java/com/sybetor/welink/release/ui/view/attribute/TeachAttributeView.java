/*
 * Attribute view that always reports an empty string under its name and ignores any value it is
 * given.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 教授
 */
@DbColumn(index = R.layout.teach_attribute_view)
public class TeachAttributeView extends AttributeView {
	@DbColumn(index = R.id.tv_name_attribute)
	private TextView tvName;
	@DbColumn(index = R.id.et_attribute_left)
	private TextView leftText;
	@DbColumn(index = R.id.et_attribute_right)
	private TextView rightText;
	private TextView tv_dialog_title;
	private View v_dialog;
	private ListView lv;
	private AlertDialog dialog;
	private LinearLayout ll_dialog;
	private LinearLayout.LayoutParams itemParams;
	
	
	public TeachAttributeView(BaseActivity activity, Attribute attribute) {
		super(activity, attribute);
	}

	/**
	 * The text in the left and right views is not read; the map holds just this view's name with
	 * an empty value.
	 */
	@Override
	public Map<String, String> getValue() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put(getName(), "");
		return map;
	}

	/**
	 * Empty, so stored values are never shown in this view.
	 */
	@Override
	public void setValue(Map<String, String> map) {
	}
}
