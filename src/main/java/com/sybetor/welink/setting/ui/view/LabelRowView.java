/*
 * Lays out one horizontal row of interest tags, creating a CareerTypeView for each label with its
 * column index, the row number, the shared callback and the list of already chosen tags.
 */
package com.sybetor.welink.setting.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.sybetor.welink.setting.engine.SettingCallback;

import java.util.List;

public class LabelRowView extends LinearLayout {

	private List<String> tags;

	public LabelRowView(Context context, List<String> list, int row,
			List<String> selectedTags, SettingCallback listener) {
		super(context);
		this.tags = list;
		this.setOrientation(HORIZONTAL);
		for (int i = 0; i < tags.size(); i++) {
			String label = tags.get(i);
			addView(new CareerTypeView(context, label, i, row,
					listener, selectedTags));
		}
	}
}
