/*
 * Edits a numeric range with an editable unit and stores it as one string, "min^cmax^uunit", or
 * "面议" when both fields are empty. The constructor applies the attribute's input types and length
 * limits and shows the arrow icon only when there is more than one option. It also prebuilds an
 * AlertDialog listing three fixed units whose rows share one UnitClickListener. Clicks on tv_unit
 * go to LimitOpenDialogListener and the close icon to LimitCloseDialogListener, and showDialog
 * hands the inherited options to AttributePopup with tv_unit as the target. getValue also checks
 * that both bounds parse and that the minimum does not exceed the maximum.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.exception.InvalidAttributeValueException;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.view.attribute.picker.AttributePopup;
import com.sybetor.welink.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最少一个文本框，有单位，有分割符，单位可以编辑
 */
@DbColumn(index = R.layout.attribute_limit_multiunit)
public class LimitMultiUnitEditAttribute extends AttributeView{

    @DbColumn(index = R.id.tv_name_attribute)
    private TextView tv_name;
    @DbColumn(index = R.id.et_attribute_left)
    private EditText et_left;
    @DbColumn(index = R.id.et_attribute_right)
    private EditText et_right;
    @DbColumn(index = R.id.tv_unit)
    private TextView tv_unit;
    @DbColumn(index = R.id.iv)
    private ImageView iv;

    private TextView tv_dialog_title;
    private ImageView iv_cancel;
    private LinearLayout ll_dialog;
    private View v_dialog;
    AlertDialog dialog;
    private UnitClickListener listener;


    public LimitMultiUnitEditAttribute(BaseActivity context, Attribute attr) {
        super(context, attr);

        // Uses the inherited attrName, so the superclass constructor must already have set it.
        tv_name.setText(attrName);

        String[] type = attr.getInputType();
        // Exactly two input types are needed. number gives plain digits, numberDecimal also
        // attaches a DecimalTextWatcher, and other values keep the layout default.
        if (type != null && type.length == 2) {
            if (type[0].equals("number"))
                et_left.setInputType(InputType.TYPE_CLASS_NUMBER);
            else if (type[0].equals("numberDecimal")) {
                et_left.setInputType(InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                AttributeView.DecimalTextWatcher decimalTextWatcher = new DecimalTextWatcher(
                        et_left);
                et_left.addTextChangedListener(decimalTextWatcher);
            }
            if (type[1].equals("number"))
                et_right.setInputType(InputType.TYPE_CLASS_NUMBER);
            else if (type[1].equals("numberDecimal")) {
                et_right.setInputType(InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                AttributeView.DecimalTextWatcher decimalTextWatcher = new DecimalTextWatcher(
                        et_right);
                et_right.addTextChangedListener(decimalTextWatcher);
            }

        }

        // One length limit covers both fields and two are applied left then right; other counts
        // leave the filters as they are.
        if (maxLength != null && maxLength.length > 0) {
            if (maxLength.length == 1) {
                et_left.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                        maxLength[0])});
                et_right.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                        maxLength[0])});
            } else if (maxLength.length == 2) {
                et_left.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                        maxLength[0])});
                et_right.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                        maxLength[1])});
            }
        }

        // options comes from the superclass and must be non-null here; a single option needs no
        // picker arrow.
        if(options.length > 1) {
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
        }

        RelativeLayout rl_dialog = (RelativeLayout) View.inflate(context,
                R.layout.dialog_attribute, null);
        iv_cancel = (ImageView) rl_dialog.findViewById(R.id.iv_delete);
        tv_dialog_title = (TextView) rl_dialog
                .findViewById(R.id.tv_title_attribute);
        v_dialog = rl_dialog.findViewById(R.id.v);
        ll_dialog = (LinearLayout) rl_dialog.findViewById(R.id.ll);
        tv_dialog_title.setText("选择一个单位");
        // Each unit row is 52 dp tall, converted to pixels for this screen by DensityUtils, and
        // padded 24 dp on both sides.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, 52.0F));
        LinearLayout.LayoutParams currency_line = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        listener=new UnitClickListener();
        String[] bottom_way_option = {"元/月", "元/天", "元/小时"};
        // The unit starts as the first fixed option, so getValue has a unit even if none is ever
        // picked.
        tv_unit.setText(bottom_way_option[0]);
        for (int i = 0; i < bottom_way_option.length; i++) {
            TextView rb_currency = new TextView(context);
            rb_currency.setLayoutParams(layout);
            rb_currency.setPadding(DensityUtils.dp2px(context, 24.0F), 0,
                    DensityUtils.dp2px(context, 24.0F), 0);
            rb_currency.setText(bottom_way_option[i]);
            // The label is also stored as the tag because UnitClickListener reads the tag, not the
            // text, to set tv_unit.
            rb_currency.setTag(bottom_way_option[i]);
            rb_currency.setTextSize(TypedValue.COMPLEX_UNIT_PX, context
                    .getResources().getDimension(R.dimen.siz2));
            rb_currency.setTextColor(context.getResources()
                    .getColor(R.color.cor7));
            rb_currency.setGravity(Gravity.CENTER_VERTICAL);
            rb_currency.setOnClickListener(listener);

            ll_dialog.addView(rb_currency);
            View view2 = new View(context);
            view2.setLayoutParams(currency_line);
            view2.setBackgroundColor(context.getResources().getColor(
                    R.color.cor11));
            // A divider view follows every row, the last one included.
            ll_dialog.addView(view2);
        }
        // The dialog is built once here and reused; zero spacing in setView places the custom
        // layout without the default inset.
        dialog = new AlertDialog.Builder(context).create();
        dialog.setView(rl_dialog, 0, 0, 0, 0);

        tv_unit.setOnClickListener(new LimitOpenDialogListener(this));//弹出单位提示框
        iv_cancel.setOnClickListener(new LimitCloseDialogListener(this));//取消单位提示框
    }

    /**
     * 弹出提示框
     */
    final void showDialog(){
    	// The current unit text is passed as a one-element list together with options, tv_unit and
    	// attrName; the meaning of the literal 1 rests with AttributePopup.
    	List<String> list =new ArrayList<String>();
    	list.add(tv_unit.getText().toString());
		AttributePopup.show(context,1,options,tv_unit,list,attrName,null);
	}

    @Override
    public Map<String, String> getValue() throws InvalidAttributeValueException {
        Map<String, String> values = new HashMap<String, String>();
        // Both fields are trimmed before the emptiness test, so input made only of whitespace
        // counts as empty.
        String left = et_left.getText().toString().trim();
        String right = et_right.getText().toString().trim();
        StringBuilder builder = new StringBuilder();
        // Example: 1000 and 2000 with unit 元/月 give "1000^c2000^u元/月", while 3000 and 2000 throw
        // the min-greater-than-max error. Only 2000 gives "2000^u元/月" with no numeric check, and
        // both empty give "面议" with no unit.
        if (left!=null&&!left.equals("")){
            builder.append(left);
            if (right!=null&&!right.equals("")) {
                builder.append("^c"+right);
                // Bounds are compared as decimals so both number and numberDecimal input are
                // accepted here.
                double l, r;
                try {
                    l = Double.valueOf(left);
                    r = Double.valueOf(right);
                } catch (NumberFormatException e) {
                    throw new InvalidAttributeValueException(attrName + "的值无效");
                }
                if(l > r) {
                    throw new InvalidAttributeValueException(attrName + "的最小值大于最大值");
                }

            }

            builder.append("^u"+tv_unit.getText().toString().trim());
        } else if(right!=null&&!right.equals("")){
            builder.append(right);
            builder.append("^u"+tv_unit.getText().toString().trim());
        }else {
            builder.append("面议");
        }
        values.put(attrName, builder.toString());
        return values;
    }

    @Override
    public void setValue(Map<String, String> values) {
        String value = values.get(attrName);
        // values must contain attrName, since a missing key makes equals throw; "面议" leaves the
        // fields as they are.
        if (!value.equals("面议")) {
            if (value.contains("^u")) {
                // Example: "1000^c2000^u元/月" splits into "1000^c2000" and "元/月", then into 1000
                // and 2000. "2000^u元/月" yields a single bound, which goes to the left field. The
                // limit of 2 keeps any later marker inside the unit part.
                String[] parts = value.split("\\^u", 2);
                String[] bounds = parts[0].split("\\^c", 2);
                et_left.setText(bounds[0]);
                if (bounds.length > 1) {
                    et_right.setText(bounds[1]);
                }
                tv_unit.setText(parts[1]);
                // Returning here keeps the string from also being parsed by the space-separated
                // branch below.
                return;
            }
            // Otherwise parses a space-separated "min-max unit" form, which needs a space or
            // list[1] throws.
            String[] list = value.split(" ");
            if (list[0].contains("-")){
                String[] numbers = list[0].split("-");
                et_left.setText(numbers[0]);
                et_right.setText(numbers[1]);
            } else{
                et_left.setText(list[0]);
            }
            tv_unit.setText(list[1]);
        }
    }

    /**
     * One instance serves every unit row; a click copies that row's tag into tv_unit and closes
     * the prebuilt dialog.
     */
    private class UnitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            tv_unit.setText(view.getTag().toString());
            dialog.dismiss();
        }
    }
}
