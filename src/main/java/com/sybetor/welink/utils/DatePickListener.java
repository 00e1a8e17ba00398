/*
 * Writes the date picked in a dialog into a TextView, both as readable text and as a formatted
 * tag.
 */
package com.sybetor.welink.utils;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date选择回调
 */
class DatePickListener implements DatePickerDialog.OnDateSetListener{
	
	private final TextView targetView;
	
	DatePickListener(TextView view){
		this.targetView=view;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
		// The picker's month is zero-based, so one is added for display: monthOfYear 0 shows as
		// month 1.
		targetView.setText(new StringBuilder().append(year).append("年").append(monthOfYear+1).append("月").append(dayOfMonth).append("日").toString());
		// Only the date fields are set, so the time of day in the tag comes from the current
		// moment.
		Calendar cal=Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
    	cal.set(Calendar.MONTH, monthOfYear);
    	cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	targetView.setTag(sdf.format(cal.getTime()));
	}

}
