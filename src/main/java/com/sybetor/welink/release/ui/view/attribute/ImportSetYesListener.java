/*
 * Writes 是 into the answer view and closes the dialog. Any tv_left text other than 否 lets the area
 * select listener open the chooser.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.TextView;

/** 是选项 */
class ImportSetYesListener implements View.OnClickListener {
  final ImportAttributeView attributeView;
  private final TextView answerView;

  ImportSetYesListener(ImportAttributeView attributeView, TextView answerView) {
    this.attributeView = attributeView;
    this.answerView = answerView;
  }
  
  @Override
  public void onClick(View v) {
    answerView.setText("是");
    attributeView.dialog.dismiss();
  }
}
