/*
 * Draws one voice on the recording bar. It clears the bar, fills it up to the voice's endtime and
 * writes that time into the label.
 */
package com.jalvomex.videoslideshow.activity;

import org.dradelor.videomakerprovideoeditor.database.VoiceEntity;
import org.stagex.danmaku.helper.SystemUtility;

/**
 * Shows a clip's voice on the voice panel's bar: the recorded part from the clip's start to the
 * voice's end, and its length.
 */
class VoiceRunnable
  implements Runnable
{
  final EditorActivity activity;
  final VoiceEntity voice;

  VoiceRunnable(EditorActivity activity, VoiceEntity voice)
  {
    this.activity = activity;
    this.voice = voice;
  }

  public void run()
  {
    // The reset drops what the bar showed for another clip.
    this.activity.recordSeekBar.setRecordProgress(0, true);
    // endtime is used as a position from the clip's start, so it is both the filled length and the
    // label's time.
    this.activity.recordSeekBar.setRecordProgress(this.voice.endtime, false);
    this.activity.recordBar1Text.setText(SystemUtility.getTimeString(this.voice.endtime));
  }
}
