/*
 * The same picker panel with year-month-day, year-month and hour-minute modes. It can also mirror
 * the year-month-day selection into an EditText passed at construction. Every change to year,
 * month or day runs onValueChange, which recomputes the day range, clamps the day and writes the
 * date unpadded into that EditText when one is present. The getters return raw picker values.
 * resetToNow sizes the day picker from the current month before loading today.
 */
package com.sybetor.welink.release.ui.view;

import android.annotation.SuppressLint;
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

/**
 * 时间选择器
 *
 */
@SuppressLint("NewApi")
public class DateTimePickerend extends RelativeLayout implements NumberPicker.OnValueChangeListener {

    /* 当前选中的日期和时间 */
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private NumberPicker leftPicker;
    private NumberPicker rightPicker;
    private LinearLayout leftPickerLayout;
    private LinearLayout rightPickerLayout;
    private LinearLayout numberPickerLayout;
    private LinearLayout dateTitleLayout;
    private TextView leftLabel;
    private TextView rightLabel;

    /**
     * The target EditText belongs to this instance only.
     */
    private EditText edittime;

    public String dateType = "年月日";

    /* 日历控件 */
    private Calendar calendar;

    public DateTimePickerend(Context context, EditText edit) {
        super(context);
        // Assigned before initViews because initViews calls resetToNow, which calls onValueChange,
        // so the box is filled with today's date during construction.
        edittime = edit;
        View.inflate(getContext(), R.layout.date_selector, this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.leftMargin = DensityUtils.dip2px(getContext(), 20);
        params.rightMargin = DensityUtils.dip2px(getContext(), 20);
        params.topMargin = DensityUtils.dip2px(getContext(), 20);
        params.bottomMargin = DensityUtils.dip2px(getContext(), 20);
        setLayoutParams(params);
        initViews();
    }

    public DateTimePickerend(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML constructor leaves edittime null, so no text is ever written.
        View.inflate(getContext(), R.layout.date_selector, this);
        initViews();
    }
    /**
     * The cast picks the EditText constructor; without it the call would be ambiguous with the
     * AttributeSet one.
     */
    public DateTimePickerend(Context context) {
    	// An instance created this way has no edit box to write to.
    	this(context,(EditText) null);
    }


    /**
     * 初始化界面
     */
    private void initViews(){
    	setBackgroundColor(Color.WHITE);
        dateTitleLayout = (LinearLayout)findViewById(R.id.ll_date_title);
        numberPickerLayout = (LinearLayout)findViewById(R.id.ll_number_picker);
        leftPickerLayout = (LinearLayout) findViewById(R.id.ll1);
        rightPickerLayout = (LinearLayout) findViewById(R.id.ll2);
        yearPicker = (NumberPicker)findViewById(R.id.np_year);
        monthPicker = (NumberPicker)findViewById(R.id.np_month);
        dayPicker = (NumberPicker)findViewById(R.id.np_day);
        leftPicker = (NumberPicker)findViewById(R.id.np_left);
        rightPicker = (NumberPicker)findViewById(R.id.np_right);
        leftLabel = (TextView)findViewById(R.id.tv_left);
        rightLabel = (TextView)findViewById(R.id.tv_right);
        /* 去掉NumberPicker成员之间的焦点 */
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        leftPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        rightPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        /* 设置每个成员的最大值和最小值 */
        yearPicker.setMinValue(1970);
        yearPicker.setMaxValue(2400);

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);

        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(30);

        /* 获取日历控件 */
        calendar = Calendar.getInstance();
        resetToNow();

        /* 注册日期变动时间，更新日期成员上下限 */
        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
        // The day picker is also registered here so that choosing a day updates the EditText.
        dayPicker.setOnValueChangedListener(this);

    }

    /**
     * 日期变化改变监听函数，根据当前月的改变对日成员最大值进行修改
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        int iYear = yearPicker.getValue();
        int iMonth = monthPicker.getValue();
        int iDay = dayPicker.getValue();

        switch(iMonth){
            case 1:
                dayPicker.setMaxValue(31);
                break;
            case 2:
                // Same leap-year rule: 1900 gives 28 and 2000 gives 29.
                if((iYear % 400 != 0)&&((iYear % 4!=0) || (iYear % 100 == 0)))
                    dayPicker.setMaxValue(28);
                else
                    dayPicker.setMaxValue(29);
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

        // 跳转时间之前先检测当前时间是否存在，如，2-31是不存在的情况，则需要修改
        if(iDay <= dayPicker.getMaxValue())
            dayPicker.setValue(iDay);
        else
            dayPicker.setValue(dayPicker.getMaxValue());
        // Raw values are joined, so 5 March 2024 is written as 2024-3-5.
        if(edittime != null)
        edittime.setText(yearPicker.getValue()+"-"+monthPicker.getValue()+"-"+dayPicker.getValue());
    }

    /**
     * 获取年份值
     */
    public int getYear(){
        return yearPicker.getValue();
    }

    /**
     * 获取月份值
     */
    public int getMonth(){
        // Raw picker values are returned, with no formatting step.
        return monthPicker.getValue();
    }

    /**
     * 获取天份
     */
    public int getDay(){
        return dayPicker.getValue();
    }

    /**
     * 获取左选取器数值
     */
    public int getLeftValue(){
        return leftPicker.getValue();
    }

    /**
     * 获取右选取器数值
     */
    public int getRightValue(){
        return rightPicker.getValue();
    }

    /**
     * 设置日期时左选取器和右的标签
     */
    public void setLabels(String left, String right){
        // Only a left label of 年 or 时 switches layout and ranges; dateType is not changed.
        leftLabel.setText(left);
        rightLabel.setText(right);

        if(left.equals("年")){
            dateTitleLayout.setVisibility(View.GONE);
            numberPickerLayout.setVisibility(View.GONE);
            leftPickerLayout.setVisibility(View.VISIBLE);
            rightPickerLayout.setVisibility(View.VISIBLE);
            leftPicker.setMinValue(1970);
            leftPicker.setMaxValue(2400);

            rightPicker.setMinValue(1);
            rightPicker.setMaxValue(12);
        }else if(left.equals("时")){
            dateTitleLayout.setVisibility(View.GONE);
            numberPickerLayout.setVisibility(View.GONE);
            leftPickerLayout.setVisibility(View.VISIBLE);
            rightPickerLayout.setVisibility(View.VISIBLE);
            leftPicker.setMinValue(0);
            leftPicker.setMaxValue(23);
            rightPicker.setMinValue(0);
            rightPicker.setMaxValue(59);
        }
    }

    /**
     * 设置时间选择器的会选择模式
     */
    public void setType(String type){
        // There is no fallback: an unknown type is stored as given, and resetToNow then sets no
        // picker.
        dateType = type;

        if("年月日".equals(dateType)){

        }else if("年月".equals(dateType)){
            leftLabel.setText("年");
            rightLabel.setText("月");
            dateTitleLayout.setVisibility(View.GONE);
            numberPickerLayout.setVisibility(View.GONE);
            leftPickerLayout.setVisibility(View.VISIBLE);
            rightPickerLayout.setVisibility(View.VISIBLE);
            leftPicker.setMinValue(1970);
            leftPicker.setMaxValue(2400);

            rightPicker.setMinValue(1);
            rightPicker.setMaxValue(12);
        }else if("时分".equals(dateType)){
            leftLabel.setText("时");
            rightLabel.setText("分");
            dateTitleLayout.setVisibility(View.GONE);
            numberPickerLayout.setVisibility(View.GONE);
            leftPickerLayout.setVisibility(View.VISIBLE);
            rightPickerLayout.setVisibility(View.VISIBLE);
            leftPicker.setMinValue(0);
            leftPicker.setMaxValue(23);
            rightPicker.setMinValue(0);
            rightPicker.setMaxValue(59);
        }
        resetToNow();
    }

    /**
     * 重置成当前的时间和日期
     */
    public void resetToNow(){
        calendar = Calendar.getInstance();
        if("年月日".equals(dateType)){
        yearPicker.setValue(calendar.get(Calendar.YEAR));
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        // The day maximum comes from the current month's actual length, e.g. 29 in February 2024,
        // so today's day fits before onValueChange recomputes the same limit.
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        // Besides fixing the day range, this call writes today's date into edittime when one is
        // set.
        onValueChange(null, 0, 0);
        }else if("年月".equals(dateType)){
            leftPicker.setValue(calendar.get(Calendar.YEAR));
            rightPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        }else if("时分".equals(dateType)){
            leftPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
            rightPicker.setValue(calendar.get(Calendar.MINUTE));
        }
    }
}
