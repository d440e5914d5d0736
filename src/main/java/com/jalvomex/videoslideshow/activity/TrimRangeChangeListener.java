/*
 * Turns the trim bar's percentages into milliseconds of the clip. It keeps them as the temporary
 * trim on both the activity and the clip, updates the two time labels, flags the change for
 * playback and seeks the preview.
 */
package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.tool.RangeSeekBar;

import org.stagex.danmaku.helper.SystemUtility;

/**
 * The trim range bar (betweens) moved. Its values are percentages of the clip's whole duration
 * (trimClipDuration, set on entering the trim state); the range is kept as the clip's temporary
 * trim until TrimOkClickListener applies it.
 */
class TrimRangeChangeListener
  implements RangeSeekBar.OnRangeSeekBarChangeListener<Number>
{
  final EditorActivity activity;

  TrimRangeChangeListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Number minValue, Number maxValue)
  {
    // Example: trimClipDuration 20000 ms with thumbs at 25 and 80 gives start 5000 and end 16000;
    // the int cast truncates.
    int start = (int) (this.activity.trimClipDuration * minValue.floatValue() / 100F);
    int end = (int) (this.activity.trimClipDuration * maxValue.floatValue() / 100F);
    // The preview shows the frame at the thumb that moved.
    int seekTime = start != this.activity.trimTempStart ? start : end;
    this.activity.trimTempStart = start;
    this.activity.trimTempEnd = end;
    this.activity.currentClip.updateTrimTempDuration(start, end);
    this.activity.trimStartText.setText(SystemUtility.getTimeString(start));
    this.activity.trimEndText.setText(SystemUtility.getTimeString(end));
    // The next play in the trim state starts over from the new range (message 28).
    this.activity.trimChanged = true;
    this.activity.videoPlayer.seekTo(seekTime);
  }
}
