/*
 * Toggles a career TagView on click and keeps at most one chosen career in the static
 * CareerTypeActivity.tagViews map, copying its text into CareerTypeActivity.selectedTag. When a
 * tag is selected, every other tag in the map is reset to grey, unchecked and selectable. The map
 * is then cleared and holds only this item, and the callback gets onSelectionChanged(null, null).
 * When a tag is deselected, only its own look and canSelect are reset, and
 * onSelectionCleared(null) is called.
 */
package com.sybetor.welink.setting.ui.view;

import android.view.View;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.setting.ui.activity.CareerTypeActivity;
import com.sybetor.welink.utils.LogUtils;

import java.util.Map.Entry;
import java.util.Set;

class CareerTagClickListener implements View.OnClickListener {
	final TagView item;

	CareerTagClickListener(TagView item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (item.canSelect) {
			item.checkBox.setSelected(true);
			item.tagText.setTextColor(item.context.getResources().getColor(
					R.color.color1));
			item.canSelect = false;

			// 只允许一个行业做标签
			if (CareerTypeActivity.tagViews.size() != 0) {

				// 提示消息
				if (!CareerTypeActivity.busy) {
					WerlinkApplication.getInstance().showError("只能选择一个职业");
					// Setting busy means later selections in this branch skip the one-career
					// notice for as long as busy stays true.
					CareerTypeActivity.busy = true;
				}

				Set<Entry<TextView, TagView>> set = CareerTypeActivity.tagViews
						.entrySet();
				for (Entry<TextView, TagView> entry : set) {
					TextView text = entry.getKey();
					TagView tagView = entry.getValue();
					if (tagView == item) {
						continue;
					}
					text.setTextColor(item.context.getResources().getColor(
							R.color.color4));
					tagView.getImageView().setSelected(false);
					tagView.setBoolean(true);
				}
				CareerTypeActivity.tagViews.clear();
				CareerTypeActivity.tagViews.put(item.tagText, item);
			} else {
				CareerTypeActivity.tagViews.put(item.tagText, item);
			}

			CareerTypeActivity.selectedTag = item.tagText.getText().toString();
			item.listener.onSelectionChanged(null, null);
			LogUtils.logInfo("选中");
		} else {
			item.checkBox.setSelected(false);
			item.tagText.setTextColor(item.context.getResources().getColor(
					R.color.color4));
			item.listener.onSelectionCleared(null);
			item.canSelect = true;
			LogUtils.logInfo("取消选中");
		}
	}
}
