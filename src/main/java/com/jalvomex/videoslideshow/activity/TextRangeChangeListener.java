/*
 * Keeps the current text, its selected token and the two time labels in step with the text range
 * bar, and scrubs the preview to the thumb that moved.
 */
package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.tool.PuzzleToken;
import com.jalvomex.videoslideshow.tool.RangeSeekBar;

import org.dradelor.videomakerprovideoeditor.database.VideoEditData;
import org.stagex.danmaku.helper.SystemUtility;

class TextRangeChangeListener
  implements RangeSeekBar.OnRangeSeekBarChangeListener<Number>
{
  final EditorActivity activity;
  /**
   * -1 is outside the bar's percent values, so the first call always follows the start thumb.
   */
  private float lastMin = -1F;

  TextRangeChangeListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Number minValue, Number maxValue)
  {
    EditorActivity a = this.activity;
    // The bar's values are percent of the clip's usable length (ms).
    int start = (int) (a.availableDuration * (minValue.floatValue() / 100F));
    int end = (int) (a.availableDuration * (maxValue.floatValue() / 100F));
    a.textLabel1.setText(SystemUtility.getTimeString(start));
    a.textLabel2.setText(SystemUtility.getTimeString(end));
    if (a.currentText != null)
    {
      a.currentText.start_time = start;
      a.currentText.end_time = end;
    }
    PuzzleToken token = a.textPuzzleView.getTokenList().getSelectedToken();
    if (token != null)
      token.setTimeRange(start, end);
    // The preview follows the thumb that moved.
    int time = minValue.floatValue() != this.lastMin ? start : end;
    this.lastMin = minValue.floatValue();
    // Render time is in seconds from the project start; a video clip also seeks its source, offset
    // in ms by where the clip starts in it.
    a.videoPlayer.setRenderTime(a.clipStartSeconds + time / 1000F);
    if (a.currentClip.mediaType == VideoEditData.VIDEO_TYPE)
      a.videoPlayer.seekTo((int) (a.videoStartSeconds * 1000) + time);
  }
}
