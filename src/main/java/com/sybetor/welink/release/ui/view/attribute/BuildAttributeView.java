/*
 * Floor picker row that keeps the current floor and the total floors as two indices into num.
 * Tapping rl_choose goes to BuildOpenDialogListener, and Dialog builds a dialog whose two
 * NumberPickers init seeds from ivalue. onValueChange writes each spin into ivalue at once, so
 * getValue reflects picker positions even before confirm. getValue emits the two num labels joined
 * by "^c" under the key "楼层". setValue parses that form or a comma-separated pair back into
 * indices and a label.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.utils.TextEscaper;

import java.util.HashMap;
import java.util.Map;

import net.simonvt.numberpicker.NumberPicker;

@DbColumn(index = R.layout.build_layout)
public class BuildAttributeView extends AttributeView implements NumberPicker.OnValueChangeListener {

    @DbColumn(index = R.id.build_tvin)
    TextView build_tvin;

    @DbColumn(index = R.id.tv_value_attribute)
    TextView build_etin;

    @DbColumn(index = R.id.rl)
    private RelativeLayout rl_choose;

    Dialog dialog;
    private LinearLayout ll_dialog;
    private NumberPicker pickerat;
    private NumberPicker pickerin;
    /**
     * Slot 0 holds the floor index (pickerin) and slot 1 the total-floors index (pickerat). The
     * default 10 maps to the label "1".
     */
    int[] ivalue = new int[]{10, 10};
    String svalue = "";
    private TextView tv;
    /**
     * Indices 0 to 9 hold "-10" to "-1" and indices 10 to 1009 hold "1" to "1000", so zero never
     * appears.
     */
    String[] num = new String[1010];

    public BuildAttributeView(BaseActivity context, Attribute attribute) {
        super(context, attribute);
        // The fixed name replaces the attribute's name, so getName returns the same key that
        // getValue and setValue use.
        this.attrName = "楼层";
        for (int i = 0; i < 10; i++) {
            num[i] = (i - 10) + "";
        }
        for (int i = 10; i < num.length; i++) {
            num[i] = (i - 9) + "";
        }

        setlistener();
    }

    private void setlistener() {
        rl_choose.setOnClickListener(new BuildOpenDialogListener(this));
    }

    @Override
    public Map<String, String> getValue() {
        Map<String, String> value = new HashMap<String, String>();
        // Example: ivalue {10, 14} gives "1^c5", because num[10] is "1" and num[14] is "5".
        value.put("楼层", TextEscaper.escapeSeparators(num[ivalue[0]]) + "^c" + TextEscaper.escapeSeparators(num[ivalue[1]]));
        return value;
    }

    @Override
    public void setValue(Map<String, String> value) {

        String s = value.get("楼层");
        // Expects a pair joined by "^c" or by a comma and fails on a missing key or a value with
        // neither; it sets the label and, for values found in num, ivalue.
        String[] split = s.contains("^c") ? s.split("\\^c") : s.split(",");
        ivalue[0] = indexOfFloor(split[0], ivalue[0]);
        ivalue[1] = indexOfFloor(split[1], ivalue[1]);
        // The label uses the split text untrimmed, even when indexOfFloor fell back. For example,
        // "3, 12" shows "第3层/共 12层".
        svalue = "第" + split[0] + "层/共" + split[1] + "层";
        build_etin.setText(svalue);

    }

    /**
     * Does a linear scan of the 1010 labels after trimming. Text not found, such as "0" or "abc",
     * returns the fallback, which keeps the previous index.
     */
    private int indexOfFloor(String text, int fallback) {
        String t = text.trim();
        for (int i = 0; i < num.length; i++) {
            if (num[i].equals(t)) {
                return i;
            }
        }
        return fallback;
    }

    /**
     * 显示对话框，在Dialog中有NumberPickView选择器
     */
    final void Dialog(TextView tv, final Context context) {
        // Each call inflates a fresh layout and creates a new Dialog, replacing the fields, so the
        // isShowing check below is made on the new dialog.
        ll_dialog = (LinearLayout) View.inflate(context, R.layout.dialog_build, null);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
        dialog.setContentView(ll_dialog);
        pickerin = (NumberPicker) ll_dialog.findViewById(R.id.pickerin);
        // 监听选择框
        pickerat = (NumberPicker) ll_dialog.findViewById(R.id.pickerat);
        // Must run after both findViewById calls, because init dereferences pickerat and pickerin.
        init(context);
        TextView btq = (TextView) ll_dialog.findViewById(R.id.btq);
        TextView btr = (TextView) ll_dialog.findViewById(R.id.btr);
        btq.setOnClickListener(new BuildFloorConfirmListener(this, btq, context));
        btr.setOnClickListener(new BuildCancelListener(this, btr));

        // 显示选择框
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void init(final Context context) {

        pickerat.setDisplayedValues(num);
        pickerat.setOnValueChangedListener(this);
        pickerat.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The range 0 to 1009 matches num's indices, so each picker value is directly an index
        // into num.
        pickerat.setMaxValue(num.length-1);
        pickerat.setMinValue(0);
        pickerat.setValue(ivalue[1]);
        pickerat.setFocusable(true);
        pickerat.setFocusableInTouchMode(true);// 设置运行时获取焦点

        pickerin.setDisplayedValues(num);
        pickerin.setOnValueChangedListener(this);
        pickerin.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        pickerin.setMaxValue(num.length-1);
        pickerin.setMinValue(0);
        pickerin.setValue(ivalue[0]);
        pickerin.setFocusable(true);
        pickerin.setFocusableInTouchMode(true);// 设置运行时获取焦点

    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Identity checks route each picker to its slot in ivalue. Pickers from an earlier dialog
        // no longer match the fields and are ignored.
        if (picker == pickerin) {
            ivalue[0] = newVal;
        } else if (picker == pickerat) {
            ivalue[1] = newVal;
        }
    }
}
