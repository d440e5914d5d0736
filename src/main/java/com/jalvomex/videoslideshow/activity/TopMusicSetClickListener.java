/*
 * Handles the top-bar voice button. With a current clip, it pauses a playing preview, opens panel
 * state 7 and then queues the recording guide.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * ln_top_music_set: opens the voice panel (editor state 7) for the current clip; the preview
 * stops first. The first time, the guide shows how to record.
 */
class TopMusicSetClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  TopMusicSetClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // Without a current clip there is nothing to record over, so the tap does nothing.
    if (this.activity.currentClip == null)
      return;
    if (this.activity.videoPlayer.isPlaying())
      this.activity.togglePlayback(true, true);
    PanelClickListener.open(this.activity, ClipItem.music_set, 7);
    // the guide frames the record button once the panel that shows it is laid out
    view.post(this.activity::showVoiceGuide);
  }
}
