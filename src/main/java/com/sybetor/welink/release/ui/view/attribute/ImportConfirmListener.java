/*
 * Confirms the area choice: copies the view's text, set by the item listener, into the target
 * view, resets the button background and closes the dialog. Since the open listener empties text,
 * confirming before any row is tapped writes an empty string.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.TextView;

import com.sybetor.welink.R;

class ImportConfirmListener implements View.OnClickListener {

  final ImportAttributeView attributeView;
  private final TextView button;
  private final TextView target;

  ImportConfirmListener(ImportAttributeView attributeView, TextView button, TextView target) {
    this.attributeView = attributeView;
    this.button = button;
    this.target = target;
  }

  @Override
  public void onClick(View v) {
    button.setBackgroundResource(R.color.cor1);
    
    target.setText(attributeView.text);
    attributeView.dialog.dismiss();
  }

}
