/*
 * Lays out one horizontal row of career tags, turning each label in the list into a TagView that
 * gets its position in the row, the row number and the shared callback.
 */
package com.sybetor.welink.setting.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.sybetor.welink.setting.engine.SettingCallback;

import java.util.List;

/**
 * Description 一行职业标签
 */
public class CareerGridItemView extends LinearLayout {

    private List<String> tags;

    public CareerGridItemView(Context context, List<String> list, int row, SettingCallback listener) {
        super(context);
        this.tags = list;
        this.setOrientation(HORIZONTAL);
        for (int i = 0; i < tags.size(); i++) {
            String label = tags.get(i);
            addView(new TagView(context, label, i, row, listener));
        }
    }
}
