/*
 * Restores the last confirmed checks. initlist rebuilds the list, each index the confirm listener
 * saved in ilist is checked again, the adapter redraws and the dialog closes.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.TextView;

import com.sybetor.welink.R;

/** 还原按钮 */
class LogisticsRestoreListener implements View.OnClickListener {

  final LogisticsAttributeView attributeView;
  private final TextView button;

  LogisticsRestoreListener(LogisticsAttributeView attributeView, TextView button) {
    this.attributeView = attributeView;
    this.button = button;
  }

  @Override
  public void onClick(View v) {
    button.setBackgroundResource(R.color.cor1);
    
    // This runs before the loop so that the loop marks items in the rebuilt list. Every index in
    // ilist must be below the rebuilt list's size.
    attributeView.initlist();
    for (int i = 0; i < attributeView.ilist.size(); i++) {
      attributeView.list.get(attributeView.ilist.get(i)).setChecked(true);
    }
    attributeView.adapter.notifyDataSetChanged();
    attributeView.dialog.dismiss();
  }
}
