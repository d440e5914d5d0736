/*
 * Turns the trim screen's two range-bar values, given as percentages of the video, into
 * millisecond trim bounds on TrimActivity. It updates the time labels, then moves the player and
 * the progress bar to whichever end changed.
 */
package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.tool.RangeSeekBar;

import org.stagex.danmaku.helper.SystemUtility;

/**
 * 剪切区间条：两个滑块是片段的起止位置（占全长的百分比），更新起止时间并让播放器显示移动的那一端。
 */
class RangeChangeListener
  implements RangeSeekBar.OnRangeSeekBarChangeListener<Number>
{
  final TrimActivity activity;

  RangeChangeListener(TrimActivity activity)
  {
    this.activity = activity;
  }

  public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Number minValue, Number maxValue)
  {
    // Moves are ignored until the player is ready, because the conversion needs its duration.
    if ((!this.activity.isReady) || (this.activity.mediaPlayer == null))
      return;
    int duration = this.activity.mediaPlayer.getDuration();
    // Percent to ms: with a 60000 ms video, values 25 and 75 give start 15000 and end 45000.
    int start = (int)(minValue.doubleValue() * duration / 100);
    int end = (int)(maxValue.doubleValue() * duration / 100);
    // This is compared before trimStart is overwritten; when the start did not change, the end is
    // taken as the handle that moved.
    boolean startMoved = start != this.activity.trimStart;
    this.activity.trimStart = start;
    this.activity.trimEnd = end;
    // The video counts as trimmed once either end has moved in from its edge.
    this.activity.isTrimmed = (start > 0) || (end < duration);
    this.activity.startTimeText.setText(SystemUtility.getTimeString(start));
    this.activity.endTimeText.setText(SystemUtility.getTimeString(end));
    this.activity.mediaPlayer.seekTo(startMoved ? start : end);
    this.activity.progressBar.setProgress(startMoved ? start : end);
  }
}
