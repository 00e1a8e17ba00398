package com.sybetor.welink.release.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Returns the tapped second-level transport option as the "area" result, prefixed with the
 * transport mode it belongs to ("公路-平板车"), the "-" joined path the pickers return.
 */
class TransportAttributeTwoItemClickListener implements AdapterView.OnItemClickListener {

	final TransportAttributeTwoActivity activity;

	TransportAttributeTwoItemClickListener(TransportAttributeTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes options directly, so the list rows must be in the order of options.
		String item = activity.options[position].trim();
		String type = activity.getIntent().getStringExtra("type");
		Intent data = new Intent();
		// If the "type" extra is missing, the result starts with "null-".
		data.putExtra("area", type + "-" + item);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
