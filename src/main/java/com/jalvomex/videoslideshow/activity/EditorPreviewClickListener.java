/*
 * Starts or pauses editor preview playback when its view is tapped.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

class EditorPreviewClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  EditorPreviewClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // Hands the current playing state to togglePlayback.
    this.activity.togglePlayback(this.activity.videoPlayer.isPlaying(), true);
  }
}
