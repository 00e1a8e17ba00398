/*
 * Handles a long press in the emoticon grid. When the item's label, read from its second child
 * TextView, contains "del", the whole input is cleared; other items are left untouched.
 */
package com.sybetor.welink.release.ui.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

class EmoticonItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final EmoticonsViewPager pager;
	
	EmoticonItemLongClickListener(EmoticonsViewPager pager) {
		this.pager = pager;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		// long press on the delete key clears the input
		LinearLayout linearLayout=(LinearLayout) itemView;
		TextView textView=(TextView) linearLayout.getChildAt(1);
		String str=textView.getText().toString();
		if (str.contains("del")) {
			pager.input.setText(null);
		}
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}    
}
