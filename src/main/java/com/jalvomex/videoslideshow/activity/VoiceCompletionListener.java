/*
 * On the voice player's completion, ends the preview only while the editor is in audio mode and
 * not recording. In every other case, completion is ignored.
 */
package com.jalvomex.videoslideshow.activity;

import android.media.MediaPlayer;

/**
 * The voice has played to its end. In the voice panel, where the clip plays to let the voice be
 * heard, the preview ends with it; elsewhere the video plays on.
 */
class VoiceCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final EditorActivity activity;

  VoiceCompletionListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onCompletion(MediaPlayer player)
  {
    if (this.activity.audioMode && !this.activity.recordingVoice)
      RecordPlayClickListener.stopPreview(this.activity);
  }
}
