/*
 * When its view gains focus, this shows the first panel and hides the second with GONE, so the
 * second takes no layout space. The second-panel listener does the reverse. Losing focus changes
 * nothing, so whichever panel was last shown stays visible.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.LinearLayout;

/** 获得焦点时显示第一个面板、隐藏第二个面板 */
class ShowFirstPanelOnFocusListener implements View.OnFocusChangeListener {
  final TimeSelectAttributeView attributeView;
  private final LinearLayout firstPanel;
  private final LinearLayout secondPanel;

  ShowFirstPanelOnFocusListener(TimeSelectAttributeView attributeView, LinearLayout firstPanel, LinearLayout secondPanel) {
    this.attributeView = attributeView;
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      firstPanel.setVisibility(View.VISIBLE);
      secondPanel.setVisibility(View.GONE);
      }
    }
}
