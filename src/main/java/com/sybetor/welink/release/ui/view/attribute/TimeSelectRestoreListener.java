/*
 * Restores the last confirmed checks. initlist rebuilds the list, the indexes the confirm listener
 * saved in ilist are checked again, the adapter redraws and dialogtime closes.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.TextView;

import com.sybetor.welink.R;

/** 还原按钮 */
class TimeSelectRestoreListener implements View.OnClickListener {

  final TimeSelectAttributeView attributeView;
  private final TextView button;

  TimeSelectRestoreListener(TimeSelectAttributeView attributeView, TextView button) {
    this.attributeView = attributeView;
    this.button = button;
  }

  @Override
  public void onClick(View v) {
    button.setBackgroundResource(R.color.cor1);
    
    // This runs before the loop so that the loop marks items in the fresh list. Every saved index
    // must be below its size.
    attributeView.initlist();
    for (int i = 0; i < attributeView.ilist.size(); i++) {
      attributeView.list.get(attributeView.ilist.get(i)).setChecked(true);
    }
    attributeView.adapter.notifyDataSetChanged();
    attributeView.dialogtime.dismiss();
  }
}
