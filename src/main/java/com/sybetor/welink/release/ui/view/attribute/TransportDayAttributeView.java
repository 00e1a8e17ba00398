/*
 * Attribute row that only inflates transportday_attribute_view through its DbColumn annotation. It
 * contributes no value: getValue returns null, and setValue ignores the map it is given.
 */
package com.sybetor.welink.release.ui.view.attribute;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;

import java.util.Map;

@DbColumn(index=R.layout.transportday_attribute_view)
public class TransportDayAttributeView extends AttributeView{
	public TransportDayAttributeView(BaseActivity context, Attribute attribute) {
		super(context, attribute);
	}

	@Override
	public Map<String, String> getValue() {
		return null;
	}

	@Override
	public void setValue(Map<String, String> map) {}
	
}
