/*
 * Cancel handler: resets the button background to cor1 and closes the import dialog, leaving text
 * and any target field unchanged.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.TextView;

import com.sybetor.welink.R;

/** 取消按钮 */
class ImportCancelListener implements View.OnClickListener {

  final ImportAttributeView attributeView;
  private final TextView button;

  ImportCancelListener(ImportAttributeView attributeView, TextView button) {
    this.attributeView = attributeView;
    this.button = button;
  }

  @Override
  public void onClick(View v) {
    button.setBackgroundResource(R.color.cor1);
    attributeView.dialog.dismiss();
  }

}
