/*
 * Confirms a floor choice. It reads the current-floor and total-floor indexes from ivalue and
 * accepts the choice only when the total is not below the current floor. It then writes the text
 * into build_etin and closes the dialog; otherwise it shows a toast and keeps the dialog open.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sybetor.welink.R;

/** 选择楼层确定按钮  */
class BuildFloorConfirmListener implements View.OnClickListener {

  final BuildAttributeView attributeView;
  private final TextView button;
  private final Context context;
  BuildFloorConfirmListener(BuildAttributeView attributeView, TextView button, Context context) {
    this.attributeView = attributeView;
    this.button = button;
    this.context = context;
  }

  @Override
  public void onClick(View v) {
    button.setBackgroundResource(R.color.cor1);

    // ivalue[0] indexes the current floor in num and ivalue[1] indexes the total. For example, "3"
    // and "10" pass because 10 >= 3, giving 第3层/共10层. parseInt throws if an entry is not numeric.
    if (Integer.parseInt(attributeView.num[attributeView.ivalue[1]]) >= Integer.parseInt(attributeView.num[attributeView.ivalue[0]])) {
      attributeView.svalue = "第"+attributeView.num[attributeView.ivalue[0]]+"层/共"+attributeView.num[attributeView.ivalue[1]]+"层";
      
      attributeView.build_etin.setText(attributeView.svalue);
      attributeView.dialog.dismiss();
    } 
    else {
      Toast.makeText(context, "总楼层不能小于所在楼层", 1000).show();
      
      // The dialog stays open here, so the button's background is set back to white for another
      // attempt.
      button.setBackgroundResource(R.color.white);
    }
  }

}
