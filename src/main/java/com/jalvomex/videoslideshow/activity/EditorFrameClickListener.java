/*
 * Gives togglePlayback whether the preview is playing now, so a tap acts as the play button would,
 * but only while that button is visible.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * A tap on the preview (fm_editor) does what the play button over it does, while that button is
 * shown; the editing panels that hide it keep their own controls.
 */
class EditorFrameClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  EditorFrameClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    if (this.activity.playButton.getVisibility() == View.VISIBLE)
      this.activity.togglePlayback(this.activity.videoPlayer.isPlaying(), true);
  }
}
