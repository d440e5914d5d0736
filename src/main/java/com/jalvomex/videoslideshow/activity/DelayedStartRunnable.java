/*
 * Clears the application-wide firstEditorOpen flag. It then starts the preview only if the editor
 * is not finishing and is not already playing.
 */
package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;

/**
 * Three seconds after the editor first opens (firstEditorOpen) the preview starts playing by
 * itself; that happens once.
 */
class DelayedStartRunnable
  implements Runnable
{
  final EditorActivity activity;

  DelayedStartRunnable(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    // Cleared before the checks, so the flag is off even when playback is skipped.
    videomakerprovideoeditorApplication.firstEditorOpen = false;
    if (!this.activity.isFinishing() && !this.activity.videoPlayer.isPlaying())
      this.activity.togglePlayback(false, true);
  }
}
