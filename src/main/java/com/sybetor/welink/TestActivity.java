/*
 * Test screen that limits the number picker with id np_month to values 11 through 20.
 */
package com.sybetor.welink;

import android.app.Activity;
import android.os.Bundle;
import android.widget.NumberPicker;

public class TestActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		
		NumberPicker year = (NumberPicker) findViewById(R.id.np_month);
		year.setMinValue(11);
		year.setMaxValue(20);
	}
}
