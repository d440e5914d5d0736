/*
 * Prepared callback for the voice player: playback starts on the player that reported it is ready.
 */
package com.jalvomex.videoslideshow.activity;

import android.media.MediaPlayer;

/**
 * playVoice prepares the voice of the clip that plays; it starts as soon as it is ready.
 */
class VoicePreparedListener
  implements MediaPlayer.OnPreparedListener
{
  final EditorActivity activity;

  VoicePreparedListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onPrepared(MediaPlayer player)
  {
    player.start();
  }
}
