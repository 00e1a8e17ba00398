/*
 * Records a tapped area row. It takes the infoString of the item at the tapped position, under the
 * first next-level entry of the bean. It stores that string in the view's text field and tells the
 * adapter which row is now selected.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.release.adapter2.AreaSelectAdapter;
import com.sybetor.welink.release.domain.SelectAreaBean;

/** 列表的单项选择 */
class ImportAreaItemListener implements AdapterView.OnItemClickListener {
  final ImportAttributeView attributeView;
  private final SelectAreaBean bean;
  private final AreaSelectAdapter callback;

  ImportAreaItemListener(ImportAttributeView attributeView, SelectAreaBean bean, AreaSelectAdapter callback) {
    this.attributeView = attributeView;
    this.bean = bean;
    this.callback = callback;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Only the first next-level entry is read, so positions index its children. The stored text
    // reaches the screen only when the confirm listener copies it.
    attributeView.text = bean.nextLevelItemBeans.get(0).nextLevelItemBeans.get(position).infoString;
    callback.setSelectedIndex(position); 
  }
}
