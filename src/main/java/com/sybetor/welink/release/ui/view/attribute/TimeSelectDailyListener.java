/*
 * Selects the daily option. It sets inum to 1, checks ivup and blanks ivmid and ivdown. It sets
 * stmp to 每天, confirms inum into onum, rebuilds the list and shows the text in the input.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.EditText;

import com.sybetor.welink.R;

/** 每天按钮  */
class TimeSelectDailyListener implements View.OnClickListener {
  final TimeSelectAttributeView attributeView;
  private final EditText input;

  TimeSelectDailyListener(TimeSelectAttributeView attributeView, EditText input) {
    this.attributeView = attributeView;
    this.input = input;
  }

  @Override
  public void onClick(View v) {
    attributeView.inum=1;
    attributeView.ivup.setImageResource(R.drawable.sl_check);
    attributeView.ivmid.setImageResource(R.drawable.sl_blank);
    attributeView.ivdown.setImageResource(R.drawable.sl_blank);
    
    attributeView.stmp = "每天";
    attributeView.onum = attributeView.inum;
    attributeView.initlist();
    input.setText(attributeView.stmp);
    // The check makes the handler work whether or not the dialog is currently open.
    if(attributeView.dialog.isShowing()){
      attributeView.dialog.dismiss();
    }
  }
}
