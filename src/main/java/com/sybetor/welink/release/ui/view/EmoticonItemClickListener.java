/*
 * Turns a tap in the emoticon grid into an edit of the pager's input. The label in the item's
 * second child is inserted as an emoticon, or one delete is applied when that label contains
 * "del".
 */
package com.sybetor.welink.release.ui.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

class EmoticonItemClickListener implements AdapterView.OnItemClickListener {
	
	final EmoticonsViewPager pager;
	
	EmoticonItemClickListener(EmoticonsViewPager pager) {
		this.pager = pager;
	}

	//表情布局的监听接口 参数2  一个实现类
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// Any failure here is caught and only logged, including an item that is not a LinearLayout
		// with a TextView at index 1.
		try {
			LinearLayout linearLayout=(LinearLayout) itemView;
			TextView textView=(TextView) linearLayout.getChildAt(1);
			String str=textView.getText().toString();
			if (!str.contains("del")) {
				pager.input.insertEmoticon(str);
			}else {
				pager.input.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}    
}
