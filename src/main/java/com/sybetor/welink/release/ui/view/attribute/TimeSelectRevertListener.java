/*
 * Cancel handler: resets the button, copies the confirmed onum back into inum so the pending mode
 * choice is dropped, and closes the dialog.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.TextView;

import com.sybetor.welink.R;

/** 取消按钮 */
class TimeSelectRevertListener implements View.OnClickListener {

  final TimeSelectAttributeView attributeView;
  private final TextView button;

  TimeSelectRevertListener(TimeSelectAttributeView attributeView, TextView button) {
    this.attributeView = attributeView;
    this.button = button;
  }

  @Override
  public void onClick(View v) {
    button.setBackgroundResource(R.color.cor1);
    attributeView.inum = attributeView.onum;
    attributeView.dialog.dismiss();
  }
}
