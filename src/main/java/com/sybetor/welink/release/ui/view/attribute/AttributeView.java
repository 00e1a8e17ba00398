/*
 * Base class for the release form's attribute rows: each subclass turns one Attribute into a view
 * and converts between the user's input and a name-to-string map through getValue and setValue.
 * The main constructor copies the name, options, hints and max lengths out of the Attribute so
 * subclasses can read them as fields, and marks the root view from getShowView as not focusable
 * and not clickable. A second constructor builds a row from a bare name and options.
 * DecimalTextWatcher limits typed numbers to two decimal places.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.exception.InvalidAttributeValueException;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.view.BaseView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public abstract class AttributeView extends BaseView {

    /**
     * Subclasses read the first element as a mode, e.g. "number" for numeric input or an area
     * level.
     */
    protected String[] options;
    protected String attrName;
    protected String[] hintText;
    protected int[] maxLength;

    protected Attribute attribute;

    protected Context context;

    /**
     * Chinese labels of price-like fields. priceTypeList is an Arrays.asList view of this array,
     * so element writes through either one show in the other.
     */
    protected String[] priceType = new String[]{"保费", "报酬", "期望报酬", "报关费用", "担保金额", "单价", "费用", "工资", "价格", "票价", "金额", "均价", "总价", "租金", "售价", "年化收益率", "人均消费", "收费", "手续费", "佣金", "点差", "投资额", "投资金额", "交易金额", "团购价", "预计价格", "运价", "总保额", "总投资"};
    protected List<String> priceTypeList;

    public AttributeView(BaseActivity context, Attribute attribute) {
        super(context);
        this.context = context;
        //得到属性具体信息
        this.attribute = attribute;

        this.attrName = attribute.getName();
        this.options = attribute.getOptions();
        this.hintText = attribute.getHintText();
        this.maxLength = attribute.getMaxLength();
        getShowView().setFocusable(false);
        getShowView().setClickable(false);

        priceTypeList = Arrays.asList(priceType);
    }

    /**
     * Set up an attribute with given name and options.
     *
     * @param name    name of the attribute.
     * @param options options of the attribute.
     */
    public AttributeView(BaseActivity context, String name, String[] options) {
        super(context);
        this.context = context;
        this.attrName = name;
        this.options = options;
        getShowView().setFocusable(false);
        getShowView().setClickable(false);

        priceTypeList = Arrays.asList(priceType);
    }

    /**
     * Return the name of the attribute.
     *
     * @return the name of the attribute.
     */
    public String getName() {

        // Starts as the attribute's name, but setName or a subclass assigning attrName directly
        // can replace it.
        return this.attrName;
    }

    public void setName(String name) {
        this.attrName = name;
    }

    /**
     * Get the value of the attribute view user input.
     *
     * @return user input.
     * @throws InvalidAttributeValueException The value the attribute view has is invalid.
     */
    public abstract Map<String, String> getValue() throws InvalidAttributeValueException;

    public abstract void setValue(Map<String, String> value);

    /**
     * Caps the fractional part at two digits. For example, "12.345" splits into "12" and "345";
     * the part after the point is too long, so the text becomes "12.34". Text with no point, a
     * trailing point such as "12.", or two points is left alone.
     */
    protected class DecimalTextWatcher implements TextWatcher {

        private EditText editText;

        public DecimalTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void afterTextChanged(Editable s) {
            String string = s.toString();
            String[] split = string.split("\\.");
            if (split.length == 2) {
                if (split[1].length() > 2) {
                    String string2 = split[1].substring(0, 2);
                    String zheng = split[0];
                    // clear and append fire afterTextChanged again, but the second pass sees only
                    // two decimals and stops, so this does not loop.
                    s.clear();
                    s.append((zheng + "." + string2));
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    }

}
