/*
 * Starts the area chooser on click unless tv_left shows 否. It clears text and registers the view
 * as importView on the hosting ChooseAttributeActivity. It then starts SelectAreaGeneralActivity
 * for a result with request code 3 and the 国家 label extra. The context must be a
 * ChooseAttributeActivity, or the casts throw.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.release.ui.activity.ChooseAttributeActivity;
import com.sybetor.welink.release.ui.view.area.SelectAreaGeneralActivity;

/** 地区选择栏的点击事件 */
class ImportAreaSelectListener implements View.OnClickListener {

  final ImportAttributeView attributeView;

  ImportAreaSelectListener(ImportAttributeView attributeView) {
    this.attributeView = attributeView;
  }

  @Override
  public void onClick(View v) {
    if(!"否".equals(attributeView.tv_left.getText().toString())){
      attributeView.text = "";
      Intent intent = new Intent();

      ((ChooseAttributeActivity) attributeView.context).importView = attributeView;

      intent.setClass(attributeView.context,SelectAreaGeneralActivity.class);
      intent.putExtra("_type_textInfo", "国家");
      ((ChooseAttributeActivity) attributeView.context).startActivityForResult(intent, 3);
    }
  }

}
