/*
 * Lets the user enter a time attribute in one of four layouts picked from its options. Two options
 * give a start and end range, the single option "年月日时分" gives separate date and time fields, "年"
 * gives a year field, and any other single option gives one field. Tapping a field opens a
 * full-screen popup holding a DateTimePicker, reset to now and set to that field's type; OK writes
 * the picker's value into the tapped field. getValue joins the fields into one string, marking
 * range ends with "^f" or "^d", and setValue splits a stored string back into the fields.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.exception.InvalidAttributeValueException;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.view.DateTimePicker;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.TimeUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@DbColumn(index = R.layout.time_attribute_view)
public class TimeAttributeView extends AttributeView {
	@DbColumn(index = R.id.tv_name_attribute)
	private TextView tvName;
	@DbColumn(index = R.id.ll2)
	private LinearLayout ll_two;
	@DbColumn(index = R.id.ll1)
	private LinearLayout ll_one;
	@DbColumn(index = R.id.tv_time_start)
	private TextView tvStart;
	@DbColumn(index = R.id.tv_time_end)
	private TextView tvEnd;
	@DbColumn(index = R.id.tv_time_start_one)
	private TextView tvTime;
	@DbColumn(index = R.id.ll3)
	private LinearLayout ll_more;
	@DbColumn(index = R.id.tv1)
	private TextView dateText;
	@DbColumn(index = R.id.tv2)
	private TextView minuteText;
	@DbColumn(index = R.id.ll4)
	private LinearLayout yearLayout;
	@DbColumn(index = R.id.tv)
	private TextView yearText;
	
	private LinearLayout datePickerDialog;
	private DateTimePicker picker;
	private TextView bt_dialog_cancel;
	private TextView bt_dialog_ok;
	private PopupWindow dialog;
	private PickerClickListener listener = new PickerClickListener();
	private boolean isStart;
	private boolean isTwo;
	/**
	 * Last string built by getValue.
	 */
	private String realValue;
	/**
	 * Field that OK writes to; set only by showDialog.
	 */
	private TextView currTv;

	/**
	 * The picker popup is inflated once and reused for every field. The R.id.v view shares the
	 * click listener, but its id has no case, so its clicks do nothing.
	 */
	public TimeAttributeView(BaseActivity activity, Attribute attribute) {
		super(activity, attribute);
		datePickerDialog = (LinearLayout) View.inflate(activity,
				R.layout.dialog_date_picker, null);
		picker = (DateTimePicker) datePickerDialog
				.findViewById(R.id.dp_dialog_date);
		bt_dialog_cancel = (TextView) datePickerDialog
				.findViewById(R.id.tv_cancel);
		bt_dialog_ok = (TextView) datePickerDialog.findViewById(R.id.tv_ok);
		datePickerDialog.findViewById(R.id.v).setOnClickListener(listener);
		tvName.setText(attribute.getName());
		String[] options = attribute.getOptions();
		String[] hintText = attribute.getHintText();
		// Any count other than two reads options[0], so options must not be empty; hints fill the
		// first field and, when two are given, the second.
		if (options.length == 2) {
			ll_two.setVisibility(View.VISIBLE);
			if (hintText != null) {
				tvStart.setHint(hintText[0]);
				if (hintText.length == 2)
					tvEnd.setHint(hintText[1]);
			}
		} else {
		if (options[0].equals("年月日时分")) {
				ll_more.setVisibility(View.VISIBLE);
				if (hintText != null) {
					dateText.setHint(hintText[0]);
					if (hintText.length == 2)
						minuteText.setHint(hintText[1]);
				}
			}else if(options[0].equals("年")){
				yearLayout.setVisibility(View.VISIBLE);
				if (hintText != null) {
					yearText.setHint(hintText[0]);
				}
			}else {
				ll_one.setVisibility(View.VISIBLE);
				if (hintText != null)
					tvTime.setHint(hintText[0]);
			}
		}
		// Covers the whole window; the true argument makes it focusable.
		dialog = new PopupWindow(datePickerDialog, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT,true);
		tvStart.setOnClickListener(listener);
		tvEnd.setOnClickListener(listener);
		tvTime.setOnClickListener(listener);
		yearText.setOnClickListener(listener);
		dateText.setOnClickListener(listener);
		minuteText.setOnClickListener(listener);
		bt_dialog_cancel.setOnClickListener(listener);
		bt_dialog_ok.setOnClickListener(listener);
	}

	/**
	 * Does nothing while the popup is open, so the target field cannot change under an open
	 * picker; each opening resets the picker to the current time.
	 */
	private void showDialog(TextView currTv) {
		if (!dialog.isShowing()){
			this.currTv = currTv;
			picker.resetToNow();
			dialog.showAtLocation(currTv, Gravity.CENTER, 0, 0);
		}
	}
	

	/**
	 * An empty or missing value leaves the fields unchanged. For a range, "A——B" fills start with
	 * A and end with B, and a value without "——" goes to start only. For date and time, "D T"
	 * splits on the space into date D and time T, a value with ":" but no space goes to the time
	 * field, and anything else goes to the date field.
	 */
	@Override
	public void setValue(Map<String, String> map) {
		String value = map.get(attribute.getName());
		if (value == null || value.equals("")) {
			return;
		} else {
			String[] options = attribute.getOptions();
			if (options.length == 2) {
				if(value.contains("——")){
					String[] times = value.split("——");
					tvStart.setText(times[0]);
					tvEnd.setText(times[1]);
				}else{
					tvStart.setText(value);
				}
			} else {
				if (options[0].equals("年月日时分")) {
					if (value.contains(" ")) {
						String[] ymAndTime = value.split(" ");
						dateText.setText(ymAndTime[0]);
						minuteText.setText(ymAndTime[1]);
					} else {
						if (value.contains(":")) {
							minuteText.setText(value);
						} else {
							dateText.setText(value);
						}
					}
				}else if(options[0].equals("年")){
					yearText.setText(value);
				}  else {
					tvTime.setText(value);
				}
			}
		}
	}

	/**
	 * Example for a range: start S with a 10-character end E gives "S^fE", and an end of 7
	 * characters or fewer gives "S^dE". With only one end filled, that end alone is returned, and
	 * with neither, an empty string. builder2 gathers the same text with "——" between the ends,
	 * but the map and realValue take builder's text.
	 */
	@Override
	public Map<String, String> getValue() throws InvalidAttributeValueException {
		StringBuilder builder = new StringBuilder();
		StringBuilder builder2 = new StringBuilder();
		Map<String, String> map = new HashMap<String, String>();
		String[] options = attribute.getOptions();
		if (options.length == 2) {
			String start = tvStart.getText().toString();
			String end = tvEnd.getText().toString();
			if (start == null || start.equals("")) {
				if (end == null || end.equals("")) {
				} else {
					builder.append(end);
					builder2.append(end);
				}
			} else {
				builder.append(start);
				builder2.append(start);
				if (end == null || end.equals("")){}
				else {
					try {
						Date startTime;
						Date endTime;
						// The length of end alone chooses the format: more than 7 characters
						// parses both with dateTimeFormat, otherwise both use dateFormat.
						if (end.length() > 7) {
							startTime = TimeUtils.dateTimeFormat.parse(start);
							endTime = TimeUtils.dateTimeFormat.parse(end);
							builder.append("^f");
						} else {
							startTime = TimeUtils.dateFormat.parse(start);
							endTime = TimeUtils.dateFormat.parse(end);
							builder.append("^d");
						}
						// Equal times pass; only an end earlier than the start throws.
						long value = endTime.getTime() - startTime.getTime();
						if(value < 0)
							throw new InvalidAttributeValueException(attrName+"的结束时间大于开始时间");
					} catch (ParseException e) {
						// A parse failure still appends the marker chosen by the end's length, so
						// the string keeps the same shape.
						e.printStackTrace();
						builder.append(end.length() > 7 ? "^f" : "^d");
					}
					
					builder.append(end);
					builder2.append("——").append(end);
						}
			}
		} else {
			// Date and time are joined by one space; a time with no date is returned alone.
			if (options[0].equals("年月日时分")) {
				String datetime = dateText.getText().toString();
				String minute = minuteText.getText().toString();
				if (datetime == null || datetime.equals("")) {
					if (minute == null || minute.equals("")) {
					} else {
						builder.append(minute);
						builder2.append(minute);
					}
				} else {
					builder.append(datetime);
					builder2.append(datetime);
					if (minute == null || minute.equals("")){
					}
					else {
						builder.append(" ");
						builder.append(minute);
						builder2.append(" ").append(minute);
					}
				}
			}else if(options[0].equals("年")){
				String year = yearText.getText().toString();
				if(year == null || year.equals("")){}else{
					builder.append(year);
					builder2.append(year);
				}
			} else {
				String time = tvTime.getText().toString();
				if (time == null || time.equals("")) {
				} else {
					builder.append(time);
					builder2.append(time);
				}
			}
		}
		realValue = builder.toString();
		map.put(getName(), realValue);
		return map;
	}

	/**
	 * Each field case opens the popup for that field and then sets the picker's type. The range
	 * start uses options[0], the end uses options[1], and the date, time and year fields use fixed
	 * types.
	 */
	private class PickerClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_time_start:
				showDialog(tvStart);
				picker.setType(attribute.getOptions()[0]);
				break;
			case R.id.tv_time_end:
				showDialog(tvEnd);
				picker.setType(attribute.getOptions()[1]);
				break;
			case R.id.tv_time_start_one:
				showDialog(tvTime);
				picker.setType(attribute.getOptions()[0]);
				break;
			case R.id.tv1:
				showDialog(dateText);
				picker.setType("年月日");
				break;
			case R.id.tv2:
				showDialog(minuteText);
				picker.setType("时分");
				break;
			case R.id.tv_cancel:
				dialog.dismiss();
				break;
			// Writes to whichever field opened the popup, then closes it.
			case R.id.tv_ok:
				LogUtils.logInfo("选择的时间："+picker.getValue());
				currTv.setText(picker.getValue());
				dialog.dismiss();
				break;
			case R.id.tv:
				showDialog(yearText);
				picker.setType("年");
				break;
			default:
				break;
			}
		}
	}
}
