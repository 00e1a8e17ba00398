/*
 * Displays an attribute whose value is picked on another screen. Tapping the value label hands
 * control to an AreaAttributeClickListener built from this view, the activity and the bus string,
 * and the picked text comes back through mSetText. getValue keys the label text by getName(),
 * while setValue reads by the attribute's own name, so the two keys diverge once setName is
 * called.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.activity.ChooseAttributeActivity;
import com.sybetor.welink.utils.TextEscaper;

import java.util.LinkedHashMap;
import java.util.Map;

@DbColumn(index = R.layout.area_attribute_view)
public class AreaAttributeView extends AttributeView {
    @DbColumn(index = R.id.iv)
    private ImageView iv_star;

    @DbColumn(index = R.id.tv_name_attribute)
    private TextView tv_name;

    @DbColumn(index = R.id.tv_value_attribute)
    private TextView tv_value;

    private String level;
    ChooseAttributeActivity chooseAttributeActivity;

    public AreaAttributeView(BaseActivity context, Attribute attribute, String bus) {
        super(context, attribute);
        // The context must be a ChooseAttributeActivity; any other activity throws
        // ClassCastException here.
        chooseAttributeActivity = (ChooseAttributeActivity) context;
        // The attribute must have at least one option; a null or empty options array throws here.
        // The first option is kept as the level.
        this.level = this.attribute.getOptions()[0];
        tv_name.setText(this.attribute.getName());
        tv_value.setOnClickListener(new AreaAttributeClickListener(this, context, bus));
    }

    @Override
    public Map<String, String> getValue() {
        Map<String, String> value = new LinkedHashMap<String, String>();
        // The label text is sent untrimmed and escaped below; if nothing was picked, it is
        // whatever the layout shows.
        String text = tv_value.getText().toString();
        value.put(this.getName(), TextEscaper.escapeSeparators(text));
        return value;
    }

    @Override
    public void setValue(Map<String, String> value) {

        String string = value.get(attribute.getName());
        if (string != null) {
            tv_value.setText(string);
        }
    }

    /**
     * Set the text of the tv_value.
     *
     * @param s the text to be set.
     */
    public void mSetText(String s) {
        tv_value.setText(s);
    }

    @Override
    public void setName(String name) {
        // Updates both the key getValue uses and the visible label, so the two stay in step.
        super.setName(name);
        tv_name.setText(name);
    }

    /**
     * Show the required star icon.
     */
    public void setRequired() {
        iv_star.setVisibility(View.VISIBLE);
    }

}
