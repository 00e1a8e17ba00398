/*
 * Confirms a date entry. Unless singleDateOnly is set, isbig on the start and end texts decides
 * validity. When valid, it stores the text in stmp, confirms inum into onum, closes both dialogs,
 * writes target and rebuilds the list. When invalid, both dialogs stay open.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybetor.welink.R;

/** 确定按钮 */
class TimeSelectDateRangeConfirmListener implements View.OnClickListener {

  final TimeSelectAttributeView attributeView;
  private final TextView button;
  private final EditText startInput;
  private final EditText endInput;
  private final EditText target;

  TimeSelectDateRangeConfirmListener(TimeSelectAttributeView attributeView, TextView button, EditText startInput, EditText endInput, EditText target) {
    this.attributeView = attributeView;
    this.button = button;
    this.startInput = startInput;
    this.endInput = endInput;
    this.target = target;
  }

  @Override
  public void onClick(View v) {
    button.setBackgroundResource(R.color.cor1);
    boolean isValid = true;
    String string = "";
    // When singleDateOnly is set, only the start value is used and no range check runs.
    if(attributeView.singleDateOnly == true) {
      string = startInput.getText().toString();
    }
    else {
      isValid = attributeView.isbig(startInput.getText().toString(),endInput.getText().toString());
      // For example, start text A and end text B give "A/B".
      string = startInput.getText().toString() + "/" + endInput.getText().toString();
    }
    if (isValid) {
      attributeView.stmp = string;
      
      attributeView.onum = attributeView.inum;
      attributeView.dialog.dismiss();
      attributeView.dialogdate.dismiss();
      
      target.setText(attributeView.stmp);
      attributeView.initlist();
    }else{
      // Nothing was closed, so the button goes back to white for another attempt.
      button.setBackgroundResource(R.color.white);
    }
  }
}
