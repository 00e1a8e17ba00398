/*
 * Runs before each draw, but does its work only the first time, to decide whether a release
 * description needs an expand button. Text that wraps past two lines gets the button found, shown
 * and wired to the attribute's click handler.
 */
package com.sybetor.welink.release.ui.view;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.sybetor.welink.R;

class ReleaseDetailPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	
	final ReleaseDetailAttribute attribute;
	
	ReleaseDetailPreDrawListener(ReleaseDetailAttribute attribute) {
		this.attribute = attribute;
	}
	
	@Override
	public boolean onPreDraw() {
		if (!attribute.hasMeasure) {
			// The line count must be read before setMaxLines(2) clips the text; hasMeasure then
			// makes every later pass skip this block.
			if (attribute.tv_description.getLineCount() > 2) {
				//显示
				attribute.bt_description = (Button)attribute.rl_description.findViewById(R.id.bt_description);
				attribute.bt_description.setVisibility(View.VISIBLE);
				attribute.bt_description.setOnClickListener(attribute);
			}//if:超过两行
			attribute.tv_description.setMaxLines(2);
			attribute.hasMeasure = true;
		}//if
		return true;
	}
	
}
