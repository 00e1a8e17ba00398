/*
 * Resets the button and closes only dialogdate. The outer dialog, stmp, inum and onum keep their
 * values.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.TextView;

import com.sybetor.welink.R;

/** 日期选择处取消按钮 */
class TimeSelectDateCancelListener implements View.OnClickListener {

  final TimeSelectAttributeView attributeView;
  private final TextView button;

  TimeSelectDateCancelListener(TimeSelectAttributeView attributeView, TextView button) {
    this.attributeView = attributeView;
    this.button = button;
  }

  @Override
  public void onClick(View v) {
    button.setBackgroundResource(R.color.cor1);
    attributeView.dialogdate.dismiss();
  }
}
