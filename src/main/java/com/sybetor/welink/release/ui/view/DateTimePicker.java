/*
 * A white panel inflated from one layout that offers three pickers for year-month-day, or two
 * generic left/right pickers reused for year-month or hour-minute. setType stores the mode in
 * dateType, switches layouts and ranges, then calls resetToNow to load the current time. getValue
 * formats the selection according to the same mode. In year-month-day mode, changes to year or
 * month recompute the day picker's maximum so the day stays valid. Writing dateType directly
 * changes only what resetToNow and getValue read, not the layouts or ranges.
 */
package com.sybetor.welink.release.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.utils.DensityUtils;
import com.sybetor.welink.utils.LogUtils;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

/**
 * 时间选择器
 *
 */
@SuppressLint("NewApi")
public class DateTimePicker extends RelativeLayout implements NumberPicker.OnValueChangeListener {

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

    private TextView labelText;
    private TextView titleText;
    private TextView extraText;

    /**
     * The modes handled below are 年月日, 年月, 时分 and 年; 年月日 is the default.
     */
    public String dateType = "年月日";

    /* 日历控件 */
    private Calendar calendar;

    /**
     * 构造函数
     */
    public DateTimePicker(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.date_selector, this);
        // Only this constructor sets 20dp margins on every side; the XML constructor leaves layout
        // params to the inflater.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.leftMargin = DensityUtils.dip2px(getContext(), 20);
        params.rightMargin = DensityUtils.dip2px(getContext(), 20);
        params.topMargin = DensityUtils.dip2px(getContext(), 20);
        params.bottomMargin = DensityUtils.dip2px(getContext(), 20);
        setLayoutParams(params);
        initViews();
    }
    
    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.date_selector, this);
        initViews();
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
        titleText = (TextView)findViewById(R.id.tv);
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
        // Starts at 30; resetToNow raises it to 31 and then onValueChange sets the current month's
        // real length.
        dayPicker.setMaxValue(30);

        /* 获取日历控件 */
        calendar = Calendar.getInstance();
        // Runs before the listeners are registered; resetToNow calls onValueChange itself to fix
        // the day range.
        resetToNow();

        /* 注册日期变动时间，更新日期成员上下限 */
        yearPicker.setOnValueChangedListener(this);
        // The day picker is not registered, since choosing a day never changes any range.
        monthPicker.setOnValueChangedListener(this);

    }

    /**
     * 日期变化改变监听函数，根据当前月的改变对日成员最大值进行修改
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // The arguments are ignored and all three pickers are read, which is why resetToNow can
        // call this with null.
        int iYear = yearPicker.getValue();
        int iMonth = monthPicker.getValue();
        int iDay = dayPicker.getValue();

        switch(iMonth){
            case 1:
                dayPicker.setMaxValue(31);
                break;
            case 2:
                // 28 days unless the year is divisible by 400, or by 4 but not by 100. For
                // example, 1900 gives 28, 2000 gives 29, 2024 gives 29 and 2023 gives 28.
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
        // formatNumber turns 5 into "05" and Integer.valueOf parses it back to 5, so the int
        // returned equals the picker value.
        return Integer.valueOf(formatNumber(monthPicker.getValue()));
    }

    /**
     * 获取天份
     */
    public int getDay(){
        return Integer.valueOf(formatNumber(dayPicker.getValue()));
    }

    /**
     * 获取左选取器数值
     */
    public int getLeftValue(){
        return Integer.valueOf(formatNumber(leftPicker.getValue()));
    }

    /**
     * 获取右选取器数值
     */
    public int getRightValue(){
        return Integer.valueOf(formatNumber(rightPicker.getValue()));
    }

    /**
     * 设置日期时左选取器和右的标签
     */
    public void setLabels(String left, String right){
        // Only a left label of 年 or 时 switches layout and ranges; any other label changes the text
        // only. dateType is untouched, so getValue and resetToNow keep following the previous
        // mode.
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
    	LogUtils.logInfo("设置的时间类型："+type);
        dateType = type;

        // This mode changes no visibility or ranges here.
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
        }else if("年".equals("type")){
        	titleText.setVisibility(View.INVISIBLE);
        	extraText.setVisibility(View.INVISIBLE);
        	yearPicker.setVisibility(View.INVISIBLE);
        	dayPicker.setVisibility(View.INVISIBLE);
        	monthPicker.setMaxValue(2400);
        	monthPicker.setMinValue(1970);
        	labelText.setText("年");
        }else{
            // Types not matched above are stored as 年月日 before resetToNow runs.
            dateType = "年月日";
        }
        resetToNow();
    }

    /**
     * 重置成当前的时间和日期
     */
    public void resetToNow(){
        // A fresh Calendar is taken on each call so the values reflect the moment of the call.
        calendar = Calendar.getInstance();
        if("年月日".equals(dateType)){
	        yearPicker.setValue(calendar.get(Calendar.YEAR));
	        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
	        // Raising the maximum to 31 first keeps a day such as the 31st from being clamped to
	        // the earlier limit of 30; onValueChange then lowers it to the month's real length.
	        dayPicker.setMaxValue(31);
	        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
	        onValueChange(null, 0, 0);
        }else if("年月".equals(dateType)){
            leftPicker.setValue(calendar.get(Calendar.YEAR));
            rightPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        }else if("时分".equals(dateType)){
            leftPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
            rightPicker.setValue(calendar.get(Calendar.MINUTE));
        }else if("年".equals(dateType)){
        	// In this mode the month picker serves as the year picker.
        	monthPicker.setValue(calendar.get(Calendar.YEAR));
        }
    }

    /**
     * Output follows dateType. For example, 年月日 gives 2024-03-05, 年月 gives 2024-03, and 时分 appends
     * hour and minute unpadded, so 09:05 gives 9:5. Any other mode gives an empty string.
     */
    public String getValue() {
        StringBuilder stringBuilder = new StringBuilder();
        if("年月日".equals(dateType)){
            int iYear = getYear();
            int iMonth = getMonth();
            int iDay = getDay();
            stringBuilder.append(iYear).append("-").append(formatNumber(iMonth)).append("-").append(formatNumber(iDay));
        }else if("年月".equals(dateType)){
            int iYear = getLeftValue();
            int iMonth = getRightValue();
            stringBuilder.append(iYear).append("-").append(formatNumber(iMonth));
        }else if("时分".equals(dateType)){
            int iHour = getLeftValue();
            int iMinute = getRightValue();
            stringBuilder.append(iHour).append(":").append(iMinute);
        }else if("年".equals(dateType)){
        	stringBuilder.append(getMonth());
        }
        return stringBuilder.toString();
    }

    private String formatNumber(int aNumber){
        // Pads only 1 through 9: 7 becomes "07", while 0, negatives and 12 come back unchanged.
        if(aNumber >= 10 || aNumber <= 0)
            return aNumber+"";
        else
            return "0"+aNumber;
    }

    private String padLeadingZero(String number){
        // Prefixes a zero only when the string has exactly one character, e.g. "7" becomes "07".
        if(number.length()==1)
            return "0" + number;
        else
            return number;
    }
}
