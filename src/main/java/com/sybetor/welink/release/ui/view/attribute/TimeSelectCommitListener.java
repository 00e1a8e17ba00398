/*
 * Finishes a time choice. It resets the button, copies inum into onum as the confirmed mode,
 * closes the dialog, rebuilds the list with initlist and shows stmp in the input.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybetor.welink.R;

/** 完成选择按钮  */
class TimeSelectCommitListener implements View.OnClickListener {
  final TimeSelectAttributeView attributeView;
  private final TextView button;
  private final EditText input;

  TimeSelectCommitListener(TimeSelectAttributeView attributeView, TextView button, EditText input) {
    this.attributeView = attributeView;
    this.button = button;
    this.input = input;
  }

  @Override
  public void onClick(View v) {
    button.setBackgroundResource(R.color.cor1);
    // The revert listener copies onum back into inum, so this makes the current mode the one a
    // later cancel returns to.
    attributeView.onum = attributeView.inum;
    attributeView.dialog.dismiss();
    attributeView.initlist();
    input.setText(attributeView.stmp);
  }
}
