/*
 * HorizontalListView calls onDateChange after its data changes, and the only step is
 * refreshTimeline, so the seek bar is redrawn from the current clip array.
 */
package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.tool.HorizontalListView;

/**
 * The clip list's data changed (clips added, removed, moved or selected): the timeline seek bar
 * is drawn again from the clips.
 */
class ClipDateChangeListener
  implements HorizontalListView.OnDateChangeListener
{
  final EditorActivity activity;

  ClipDateChangeListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onDateChange()
  {
    this.activity.refreshTimeline();
  }
}
