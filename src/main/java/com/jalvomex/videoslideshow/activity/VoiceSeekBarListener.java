/*
 * Keeps the volume dialog's two percent labels in step with its bar. Progress is the video
 * percent, and the rest of the bar's max is the voice percent; touch start and stop are ignored.
 */
package com.jalvomex.videoslideshow.activity;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The volume dialog's bar (0..100) shares the volume: the video gets the bar's value, the voice
 * the rest. The two labels follow it.
 */
class VoiceSeekBarListener
  implements SeekBar.OnSeekBarChangeListener
{
  final EditorActivity activity;
  final SeekBar seekBar;
  final TextView videoText;
  final TextView voiceText;

  VoiceSeekBarListener(EditorActivity activity, SeekBar seekBar, TextView videoText, TextView voiceText)
  {
    this.activity = activity;
    this.seekBar = seekBar;
    this.videoText = videoText;
    this.voiceText = voiceText;
  }

  public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
  {
    this.videoText.setText(progress + "%");
    // Uses the stored bar's max, not the callback's bar. Example: max 100 and progress 35 read 35%
    // and 65%.
    this.voiceText.setText((this.seekBar.getMax() - progress) + "%");
  }

  public void onStartTrackingTouch(SeekBar bar)
  {
  }

  public void onStopTrackingTouch(SeekBar bar)
  {
  }
}
