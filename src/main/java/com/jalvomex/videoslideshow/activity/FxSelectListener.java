/*
 * Logs the analytics key stored at the picked position of fxClickKeys, then applies the filter at
 * that position to the selected clip only (SET_ONE_SELECT_VALUES).
 */
package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.tool.SlidingLayout;
import com.jalvomex.videoslideshow.types.SetAllMode;
import com.umeng.analytics.MobclickAgent;

/**
 * Filter picked in the filter panel: the current clip takes it (applyFilterMode sends message 9
 * and saves the draft).
 */
class FxSelectListener
  implements SlidingLayout.OnSelectOnclickListener
{
  final EditorActivity activity;

  FxSelectListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onSelect(int position)
  {
    // fxClickKeys needs an entry for every position the filter panel can report.
    MobclickAgent.onEvent(this.activity, this.activity.fxClickKeys[position]);
    this.activity.applyFilterMode(position, SetAllMode.SET_ONE_SELECT_VALUES, false, false);
  }
}
