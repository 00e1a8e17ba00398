/*
 * One name and value row with a divider, used by the attribute section; setHide takes the whole
 * row out of layout or shows it again.
 */
package com.sybetor.welink.release.ui.view;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;

@DbColumn(index = R.layout.item_release_detail_attribute)
public class ReleaseDetailAttributeItem extends BaseView{
	@DbColumn(index = R.id.tv_name)
	private TextView tv_name;
	@DbColumn(index = R.id.tv_value_attribute)
	private TextView tv_value;
	@DbColumn(index = R.id.v)
	private View divider;
	private boolean isHide = false;
	
	/**
	 * tv_name and tv_value are used as soon as super returns, so the BaseView constructor must
	 * already have set them.
	 */
	public ReleaseDetailAttributeItem(BaseActivity activity, String name, String value) {
		super(activity);
		tv_name.setText(name);
		tv_value.setText(value);
	}
	
	public void setAttributeName(String name) {
		tv_name.setText(name);
	}
	
	public void setAttributeValue(String value) {
		tv_value.setText(value);
	}
	
	/**
	 * VISIBLE keeps the divider in layout but makes it transparent; GONE and INVISIBLE both make
	 * it invisible; any other value changes nothing.
	 */
	public void setViewVisibility(int visibility) {
		if (visibility == View.VISIBLE) {
			divider.setBackgroundColor(Color.TRANSPARENT);
		} else if (visibility == View.GONE || visibility == View.INVISIBLE) {
			divider.setVisibility(View.INVISIBLE);
		}
	}

	public boolean isHide() {
		return isHide;
	}

	public void setHide(boolean isHide) {
		this.isHide = isHide;
		if (isHide) {
			getShowView().setVisibility(View.GONE);
		} else {
			getShowView().setVisibility(View.VISIBLE);
		}
	}
	
}
