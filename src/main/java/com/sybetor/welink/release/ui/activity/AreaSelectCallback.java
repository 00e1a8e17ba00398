/*
 * Takes the value picked in the attribute popup that TransportItemClickListener opens. It returns
 * the value to that listener's activity as the "area" extra with RESULT_OK, then closes the
 * activity.
 */
package com.sybetor.welink.release.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.sybetor.welink.release.ui.view.attribute.picker.AttributePopup;

class AreaSelectCallback implements AttributePopup.SelectionListener {

	final TransportItemClickListener outer;

	AreaSelectCallback(TransportItemClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onSelected(String value) {
		Intent data = new Intent();
		data.putExtra("area", value);
		outer.activity.setResult(Activity.RESULT_OK, data);
		outer.activity.finish();
	}
}
