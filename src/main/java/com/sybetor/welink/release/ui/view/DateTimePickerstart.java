/*
 * A white date or time selector built from NumberPicker wheels inflated from a layout. In the
 * default year-month-day mode three wheels are active. Each change runs onValueChange, which
 * recomputes the last valid day for the chosen month and year, clamps the day, and writes the date
 * into the optional EditText. setType or setLabels instead hide that block and show two generic
 * wheels, set up as year/month or hour/minute. resetToNow reads the current Calendar and fills
 * whichever wheels the current type uses, so the type must be set before it runs.
 */
package com.sybetor.welink.release.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.utils.DensityUtils;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

public class DateTimePickerstart extends RelativeLayout implements NumberPicker.OnValueChangeListener {

    private LinearLayout titleLayout;
    private LinearLayout pickerLayout;
    private LinearLayout layout1;
    private LinearLayout layout2;

    private NumberPicker rightPicker;
    private NumberPicker leftPicker;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    private TextView leftText;
    private TextView rightText;

    /**
     * Replaced with a fresh Calendar.getInstance() on every resetToNow call, and read only there
     * for the current date and time.
     */
    private Calendar calendar;
    /**
     * The target EditText belongs to this instance only.
     */
    private EditText editText;

    /**
     * Mode string checked by setType and resetToNow. Only "年月日", "年月" and "时分" change behavior;
     * any other value leaves the wheels as they are. Assigning the field directly skips the layout
     * switch that setType performs.
     */
    public String type = "年月日";

    public DateTimePickerstart(Context context) {
        // An instance created this way has no edit box to write to.
        this(context, (EditText) null);
    }

    public DateTimePickerstart(Context context, EditText editText) {
        super(context);
        this.editText = editText;
        // Inflates the shared layout into this view itself; initViews must follow because it looks
        // up the children this call adds.
        inflate(getContext(), R.layout.date_selector, this);
        // Fills the parent with a 20dp margin on every side, converted to pixels for the screen
        // density. The XML constructor leaves the layout params to the XML instead.
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        params.leftMargin = DensityUtils.dpToPx(getContext(), 20.0F);
        params.rightMargin = DensityUtils.dpToPx(getContext(), 20.0F);
        params.topMargin = DensityUtils.dpToPx(getContext(), 20.0F);
        params.bottomMargin = DensityUtils.dpToPx(getContext(), 20.0F);
        setLayoutParams(params);
        initViews();
    }

    /**
     * Used when inflated from XML; this path sets no EditText.
     */
    public DateTimePickerstart(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(getContext(), R.layout.date_selector, this);
        initViews();
    }

    private void initViews() {
        setBackgroundColor(Color.WHITE);
        titleLayout = (LinearLayout) findViewById(R.id.ll_date_title);
        pickerLayout = (LinearLayout) findViewById(R.id.ll_number_picker);
        layout1 = (LinearLayout) findViewById(R.id.ll1);
        layout2 = (LinearLayout) findViewById(R.id.ll2);

        yearPicker = (NumberPicker) findViewById(R.id.np_year);
        monthPicker = (NumberPicker) findViewById(R.id.np_month);
        dayPicker = (NumberPicker) findViewById(R.id.np_day);

        leftPicker = (NumberPicker) findViewById(R.id.np_left);
        rightPicker = (NumberPicker) findViewById(R.id.np_right);

        leftText = (TextView) findViewById(R.id.tv_left);
        rightText = (TextView) findViewById(R.id.tv_right);

        // Blocking descendant focus keeps the inner children of each wheel from taking focus.
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        leftPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        rightPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // The year wheel spans 1970 to 2400. The day wheel starts with 30 days; resetToNow widens
        // it, and onValueChange then recomputes it.
        yearPicker.setMinValue(1970);
        yearPicker.setMaxValue(2400);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(30);

        calendar = Calendar.getInstance();
        // Runs before the listeners are attached, so it fills the default year-month-day wheels
        // itself. It calls onValueChange directly to fix the day range and fill the EditText.
        resetToNow();

        // Only the three date wheels are listened to; the left and right wheels are read on demand
        // through getLeftValue and getRightValue.
        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
        dayPicker.setOnValueChangedListener(this);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        int year = yearPicker.getValue();
        int month = monthPicker.getValue();
        int day = dayPicker.getValue();
        switch (month) {
            case 1:
                dayPicker.setMaxValue(31);
                break;
            case 2:
                if (isLeapYear(year)) {
                    dayPicker.setMaxValue(29);
                } else {
                    dayPicker.setMaxValue(28);
                }
                break;
            case 3:
                dayPicker.setMaxValue(31);
                break;
            case 4:
                dayPicker.setMaxValue(30);
                break;
            case 5:
                dayPicker.setMaxValue(31);
                break;
            case 6:
                dayPicker.setMaxValue(30);
                break;
            case 7:
                dayPicker.setMaxValue(31);
                break;
            case 8:
                dayPicker.setMaxValue(31);
                break;
            case 9:
                dayPicker.setMaxValue(30);
                break;
            case 10:
                dayPicker.setMaxValue(31);
                break;
            case 11:
                dayPicker.setMaxValue(30);
                break;
            case 12:
                dayPicker.setMaxValue(31);
                break;
        }

        if (day <= dayPicker.getMaxValue()) {
            dayPicker.setValue(day);
        } else {
            dayPicker.setValue(dayPicker.getMaxValue());
        }

        // The text is unpadded year-month-day, so March 5, 2024 becomes 2024-3-5. Without an
        // EditText the choice is only readable through the getters.
        if (editText != null) {
            editText.setText(yearPicker.getValue() + "-" + monthPicker.getValue() + "-" + dayPicker.getValue());
        }
    }

    private boolean isLeapYear(int year) {
        // Gregorian rule: 2024 and 2000 are leap years, while 1900 is not, because it is divisible
        // by 100 but not by 400.
        return year % 400 == 0 || (year % 4 == 0 && year % 100 != 0);
    }

    public int getYear() {
        return yearPicker.getValue();
    }

    public int getMonth() {
        return monthPicker.getValue();
    }

    public int getDay() {
        return dayPicker.getValue();
    }

    public int getLeftValue() {
        return leftPicker.getValue();
    }

    public int getRightValue() {
        return rightPicker.getValue();
    }

    /**
     * Sets both captions. Only a left label of 年 or 时 also switches to the two-wheel layout, with
     * year/month or hour/minute ranges. The type field is left unchanged, so a later resetToNow
     * still follows the previous type.
     */
    public void setLabels(String leftLabel, String rightLabel) {
        leftText.setText(leftLabel);
        rightText.setText(rightLabel);

        if (leftLabel.equals("年")) {
            titleLayout.setVisibility(View.GONE);
            pickerLayout.setVisibility(View.GONE);
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            leftPicker.setMinValue(1970);
            leftPicker.setMaxValue(2400);
            rightPicker.setMinValue(1);
            rightPicker.setMaxValue(12);
        } else if (leftLabel.equals("时")) {
            titleLayout.setVisibility(View.GONE);
            pickerLayout.setVisibility(View.GONE);
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            leftPicker.setMinValue(0);
            leftPicker.setMaxValue(23);
            rightPicker.setMinValue(0);
            rightPicker.setMaxValue(59);
        }
    }

    /**
     * @param type 例如 “年月日”...
     */
    public void setType(String type) {
        // Ranges are set before resetToNow so the current year, month, hour or minute lands inside
        // them. The 年月日 branch keeps the three-wheel layout exactly as initViews built it.
        this.type = type;

        if ("年月日".equals(type)) {

        } else if ("年月".equals(type)) {

            leftText.setText("年");
            rightText.setText("月");

            titleLayout.setVisibility(View.GONE);
            pickerLayout.setVisibility(View.GONE);
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            leftPicker.setMinValue(1970);
            leftPicker.setMaxValue(2400);
            rightPicker.setMinValue(1);
            rightPicker.setMaxValue(12);
        } else if ("时分".equals(type)) {

            leftText.setText("时");
            rightText.setText("分");

            titleLayout.setVisibility(View.GONE);
            pickerLayout.setVisibility(View.GONE);
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            leftPicker.setMinValue(0);
            leftPicker.setMaxValue(23);
            rightPicker.setMinValue(0);
            rightPicker.setMaxValue(59);
        }

        resetToNow();
    }

    public void resetToNow() {
        calendar = Calendar.getInstance();

        if ("年月日".equals(type)) {
            yearPicker.setValue(calendar.get(Calendar.YEAR));
            monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
            // The maximum is raised to 31 before the day is set, because initViews leaves it at 30
            // and the 31st must fit in the range. onValueChange then narrows it to the real month
            // length.
            dayPicker.setMaxValue(31);
            dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
            onValueChange(null, 0, 0);
        } else if ("年月".equals(type)) {
            // The two-wheel modes write nothing to the EditText; their values are read through
            // getLeftValue and getRightValue.
            leftPicker.setValue(calendar.get(Calendar.YEAR));
            rightPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        } else if ("时分".equals(type)) {
            leftPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
            rightPicker.setValue(calendar.get(Calendar.MINUTE));
        }
    }
}
