/*
 * Writes 否 into the answer view and closes the dialog. The area select listener ignores clicks
 * while tv_left shows this text.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.TextView;

/** 否选项  */
class ImportSetNoListener implements View.OnClickListener {
  final ImportAttributeView attributeView;
  private final TextView answerView;

  ImportSetNoListener(ImportAttributeView attributeView, TextView answerView) {
    this.attributeView = attributeView;
    this.answerView = answerView;
  }
  
  @Override
  public void onClick(View v) {
    answerView.setText("否");
    attributeView.dialog.dismiss();
  }
}
