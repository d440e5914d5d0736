/*
 * Applies a transition picked in the sliding panel. The pick is logged under its analytics key and
 * remembered in a static index shared by all editors. It is then applied to the current clip only.
 */
package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.tool.SlidingLayout;
import com.jalvomex.videoslideshow.types.SetAllMode;
import com.umeng.analytics.MobclickAgent;

/**
 * Transition picked in the transition panel: the current clip takes it (applyTransition sends
 * message 10 and saves the draft).
 */
class TransSelectListener
  implements SlidingLayout.OnSelectOnclickListener
{
  final EditorActivity activity;

  TransSelectListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onSelect(int position)
  {
    MobclickAgent.onEvent(this.activity, this.activity.transClickKeys[position]);
    EditorActivity.selectedTransIndex = position;
    this.activity.applyTransition(position, SetAllMode.SET_ONE_SELECT_VALUES, false, false);
  }
}
