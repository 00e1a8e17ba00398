/*
 * Sends a click on an area attribute row to one of two picker screens, each started for result
 * with request code 4. Types 20 and 12 open the transport attribute screen with the attribute name
 * and type. Any other type opens the area selection entrance with the first option, the attribute
 * name as the previous page title, and the car type.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.activity.ChooseAttributeActivity;
import com.sybetor.welink.release.ui.activity.TransportAttributeActivity;
import com.sybetor.welink.release.ui.view.area2.activity.SelectAreaEntranceActivity;

class AreaAttributeClickListener implements View.OnClickListener {
	final AreaAttributeView areaView;
	private final BaseActivity activity;
	private final String carType;

	AreaAttributeClickListener(AreaAttributeView areaView,
			BaseActivity activity, String carType) {
		this.areaView = areaView;
		this.activity = activity;
		this.carType = carType;
	}

	@Override
	public void onClick(View v) {
		// Done before either launch, so the chooser's areaView names the row that opened the
		// picker.
		if (areaView.chooseAttributeActivity != null)
			areaView.chooseAttributeActivity.areaView = areaView;

		// The activity passed in must be a ChooseAttributeActivity, because both branches cast it
		// to start the picker.
		if (areaView.attribute.getType() == 20 || areaView.attribute.getType() == 12) {
			// 跳转到公路运输的活动
			Intent i = new Intent(activity, TransportAttributeActivity.class);
			i.putExtra("attributeName", areaView.attrName);
			i.putExtra("type", areaView.attribute.getType());
			((ChooseAttributeActivity) activity).startActivityForResult(i,
					4);
		} else {
			// 跳转到地区选择
			Intent intent = new Intent(activity,
					SelectAreaEntranceActivity.class);
			intent.putExtra("options", areaView.attribute.getOptions()[0]);
			intent.putExtra("prePagetitle", areaView.attribute.getName());
			intent.putExtra("carType", carType);
			((ChooseAttributeActivity) activity).startActivityForResult(
					intent, 4);
		}

	}
}
