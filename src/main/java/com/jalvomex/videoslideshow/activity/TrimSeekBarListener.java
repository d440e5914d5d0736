/*
 * Seeks the trim screen's player while the user drags the progress bar, whose values are
 * milliseconds, and mirrors the position in the time label.
 */
package com.jalvomex.videoslideshow.activity;

import android.widget.SeekBar;

import org.stagex.danmaku.helper.SystemUtility;

/**
 * 播放进度条：拖动时播放器跳到该位置（进度以毫秒计）。
 */
class TrimSeekBarListener
  implements SeekBar.OnSeekBarChangeListener
{
  final TrimActivity activity;

  TrimSeekBarListener(TrimActivity activity)
  {
    this.activity = activity;
  }

  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // The player's own progress reports move the bar too; only the user's drag seeks.
    if ((!fromUser) || (this.activity.mediaPlayer == null))
      return;
    this.activity.mediaPlayer.seekTo(progress);
    // The label is set from progress, not read back from the player, so it changes before the seek
    // completes.
    this.activity.positionText.setText(SystemUtility.getTimeString(progress));
  }

  public void onStartTrackingTouch(SeekBar seekBar)
  {
  }

  public void onStopTrackingTouch(SeekBar seekBar)
  {
  }
}
