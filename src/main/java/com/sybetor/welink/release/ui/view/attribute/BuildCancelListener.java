/*
 * Click handler for the floor dialog's cancel button: it resets that button's background to cor1
 * and closes the BuildAttributeView dialog without changing the chosen floors.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.TextView;

import com.sybetor.welink.R;

/** 选择楼层处取消按钮  */
class BuildCancelListener implements View.OnClickListener {

  final BuildAttributeView attributeView;
  private final TextView button;

  BuildCancelListener(BuildAttributeView attributeView, TextView button) {
    this.attributeView = attributeView;
    this.button = button;
  }

  @Override
  public void onClick(View v) {
    button.setBackgroundResource(R.color.cor1);
    attributeView.dialog.dismiss();
  }

}
