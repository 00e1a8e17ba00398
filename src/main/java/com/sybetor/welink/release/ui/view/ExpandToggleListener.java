/*
 * Toggles a category grid between a collapsed height of displayNum rows and a full height of
 * rowNum rows, at 68dp per row.
 */
package com.sybetor.welink.release.ui.view;

import android.view.View;
import android.widget.LinearLayout;

import com.sybetor.welink.utils.DensityUtils;

class ExpandToggleListener implements View.OnClickListener {
	final ChooseCategoryPostviewItem owner;

	ExpandToggleListener(ChooseCategoryPostviewItem choseCategoryPostviewItem) {
		this.owner = choseCategoryPostviewItem;
	}

	@Override
	public void onClick(View view) {
		if (owner.isDisplayAll) {
			owner.tv_more.setText("查看更多");
			// Width -1 is MATCH_PARENT. The extra 2 is added after dp conversion, so it is in
			// pixels; for example, displayNum 2 gives dp2px(136) + 2.
			owner.gv
					.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtils.dp2px(
									owner.mContext, 68 * owner.displayNum) + 2));
		} else {
			owner.tv_more.setText("收起");
			owner.gv
					.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtils.dp2px(
									owner.mContext, 68 * owner.rowNum) + 2));
		}
		// The flag is flipped last, so the branch above always reads the state before this tap.
		owner.isDisplayAll = !owner.isDisplayAll;
	}
}
