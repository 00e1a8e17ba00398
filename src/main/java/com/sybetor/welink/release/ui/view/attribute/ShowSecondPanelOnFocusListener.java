/*
 * When its view gains focus, this hides the first panel with GONE, so it takes no layout space,
 * and shows the second. The first-panel listener does the reverse. Losing focus changes nothing,
 * so the panels keep the layout from the last focus gain.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.LinearLayout;

/** 获得焦点时隐藏第一个面板、显示第二个面板 */
class ShowSecondPanelOnFocusListener implements View.OnFocusChangeListener {
  final TimeSelectAttributeView attributeView;
  private final LinearLayout firstPanel;
  private final LinearLayout secondPanel;

  ShowSecondPanelOnFocusListener(TimeSelectAttributeView attributeView, LinearLayout firstPanel, LinearLayout secondPanel) {
    this.attributeView = attributeView;
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      firstPanel.setVisibility(View.GONE);
      secondPanel.setVisibility(View.VISIBLE);
      }
    }
}
