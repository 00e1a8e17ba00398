/*
 * Toggles an interest tag on click. If canSelect is true, the tag gets the selected background,
 * check icon and text colour, the callback receives onSelectionChanged with the label and this
 * view, and canSelect turns false. If the tag was built with a chosen-tags list holding more than
 * two entries, the callback also gets onRefresh once, guarded by InterestActivity.labelsChanged,
 * and then onSelectionCleared(null). Otherwise the click restores the unselected drawables and
 * colour, sets canSelect back to true and reports onSelectionCleared with the label.
 */
package com.sybetor.welink.setting.ui.view;

import android.view.View;

import com.sybetor.welink.R;
import com.sybetor.welink.setting.ui.activity.InterestActivity;
import com.sybetor.welink.utils.LogUtils;

class InterestTagClickListener implements View.OnClickListener {
	final CareerTypeView item;

	InterestTagClickListener(CareerTypeView item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (item.canSelect) {

			LogUtils.logInfo("点击了");

			if (null != item.selectedTags) {

				item.container.setBackground(item.getResources().getDrawable(
						R.drawable.interest_label_shape_0099bb));
				item.checkView.setBackground(item.getResources().getDrawable(
						R.drawable.sel_check_white));
				item.titleView.setTextColor(item.getContext().getResources()
						.getColor(R.color.color4));
				item.listener.onSelectionChanged(item.label, item);

				item.canSelect = false;

				// The size is read after onSelectionChanged has run, so any change the callback
				// makes to this list counts here.
				if (item.selectedTags.size() > 2) {
					if (!InterestActivity.labelsChanged) {
						item.listener.onRefresh();
						InterestActivity.labelsChanged = true;
					}
					item.listener.onSelectionCleared(null);
				}

			} else {

				item.container
						.setBackground(item.getResources().getDrawable(
								R.drawable.interest_label_shape_0099bb));

				item.checkView.setBackground(item.getResources().getDrawable(
						R.drawable.sel_check_white));

				item.listener.onSelectionChanged(item.label, item);

				item.titleView.setTextColor(item.getContext().getResources()
						.getColor(R.color.color4));

				item.canSelect = false;
			}


		} else {

			item.container.setBackground(item.getResources().getDrawable(
					R.drawable.interest_label_shape));

			item.checkView.setBackground(item.getResources().getDrawable(
					R.drawable.ic_add_interestlist));

			item.titleView.setTextColor(item.getResources().getColor(
					R.color.cor18));

			item.canSelect = true;

			item.listener.onSelectionCleared(item.label);

		}
	}
}
