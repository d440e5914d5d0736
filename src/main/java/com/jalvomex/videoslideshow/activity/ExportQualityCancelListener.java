/*
 * Runs when the export quality dialog is cancelled; nothing is exported, and a playing preview
 * pulls the bound audio back to its own position.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.DialogInterface;

/**
 * The export quality dialog cancelled: nothing is exported. The dialog paused the music; while the
 * preview still plays, the music goes on from the preview's place.
 */
class ExportQualityCancelListener
  implements DialogInterface.OnCancelListener
{
  final EditorActivity activity;

  ExportQualityCancelListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onCancel(DialogInterface dialog)
  {
    // The render time is multiplied by 1000 and cut to an int, e.g. 12.5 gives 12500; with no
    // audio service bound, no seek is made.
    if (this.activity.audioService != null && this.activity.videoPlayer.isPlaying())
      this.activity.audioService.seekTo((int) (this.activity.videoPlayer.getRenderTime() * 1000), true);
  }
}
