/*
 * Handles a tap on a career tag and keeps one tag checked across the screen through
 * CareerTypeActivity's static viewAdapters map, busy flag and selectedTag. Checking a tag unchecks
 * the other holders in the map, stores the tag text as selectedTag and calls onSelectionChanged.
 * Tapping a checked tag unchecks it and calls onSelectionCleared.
 */
package com.sybetor.welink.setting.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.setting.ui.activity.CareerTypeActivity;
import com.sybetor.welink.utils.LogUtils;

import java.util.Map;

class TagClickListener implements View.OnClickListener {
		final CareerTagAdapter adapter;
		private final CareerTagAdapter.ViewHolder holder;

		TagClickListener(CareerTagAdapter adapter, CareerTagAdapter.ViewHolder holder) {
			this.adapter = adapter;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// selected true means the tag is currently unchecked, as set by
			// CareerTagAdapter.getView.
			if (holder.selected) {
				holder.checkBox.setSelected(true);
				holder.tagText.setTextColor(adapter.context.getResources().getColor(R.color.color1));
				holder.selected = false;

				if (CareerTypeActivity.viewAdapters.size() == 0) {
					
					CareerTypeActivity.viewAdapters.put(holder.tagText,
							holder);
					
				}else {
					// The error shows only while busy is false, and busy is then set, so it
					// appears once.
					if (!CareerTypeActivity.busy) {
						
						WerlinkApplication.getInstance().showError("只能选择一个职业");
						CareerTypeActivity.busy = true;
					}
					for (Map.Entry<TextView,CareerTagAdapter.ViewHolder> entry : CareerTypeActivity.viewAdapters.entrySet()) {
						TextView textview = entry.getKey();
						CareerTagAdapter.ViewHolder viewHolder = entry.getValue();
						if (viewHolder == holder) {
							continue;
						}
						
						/**
						 * 重置textview 颜色与 checkBox 的状态
						 */
						textview.setTextColor(adapter.context.getResources().getColor(R.color.color4));
						viewHolder.checkBox.setSelected(false);
						viewHolder.selected = true;

					}
					
					// After this the map holds only the tapped holder.
					CareerTypeActivity.viewAdapters.clear();
					CareerTypeActivity.viewAdapters.put(holder.tagText,holder);
				}
				CareerTypeActivity.selectedTag = holder.tagText.getText().toString();
				adapter.listener.onSelectionChanged(null, null);
				LogUtils.logInfo("选中");
			}else {
				holder.checkBox.setSelected(false);
				holder.tagText.setTextColor(adapter.context.getResources().getColor(R.color.color4));
				adapter.listener.onSelectionCleared(null);
				holder.selected = true;
				LogUtils.logInfo("取消选中");
			}
		}

	}
