/*
 * Handles a tap in TransportAttributeActivity's option list and acts on the option at that
 * position by the activity's type. For type 12, "每天" is returned at once and "每周" opens a weekday
 * popup that AreaSelectCallback answers. "指定日期" opens the date popup. For type 20, "不限" and "空运"
 * return at once and other options open TransportAttributeTwoActivity. Other types do nothing.
 */
package com.sybetor.welink.release.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.release.ui.view.attribute.picker.AttributePopup;

class TransportItemClickListener implements AdapterView.OnItemClickListener {

	final TransportAttributeActivity activity;

	TransportItemClickListener(TransportAttributeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		String item = activity.options[position];
		switch (activity.type) {
		case 12:
			if (item.equals("每天")) {
				// Immediate choices are returned as the "area" extra with RESULT_OK, the same key
				// AreaSelectCallback uses.
				Intent data = new Intent();
				data.putExtra("area", "每天");
				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
			} else if (item.equals("每周"))
				AttributePopup.show(activity, 0, activity.weekdays, null, null,
                        "每周", new AreaSelectCallback(this));
			else if (item.equals("指定日期"))
				activity.showDatePopup();
			break;
		case 20:
			if (item.equals("不限") || item.equals("空运")) {
				Intent data = new Intent();
				data.putExtra("area", item);
				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
			} else {
				// The tapped text goes to the second screen as its "type" extra, and the answer
				// comes back under request code 4.
				Intent intent = new Intent(activity,
						TransportAttributeTwoActivity.class);
				intent.putExtra("type", item);
                activity.startActivityForResult(intent, 4);
			}
			break;
		default:
			break;
		}
	}
}
