/*
 * Opens the editor's voice volume dialog through showVoiceSetDialog.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * bt_record_music_set in the voice panel: the dialog that shares the volume between the clip's
 * own sound and its voice.
 */
class RecordMusicSetClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  RecordMusicSetClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // The tap is ignored while a voice recording runs, so the dialog cannot open mid-recording.
    if (!this.activity.recordingVoice)
      this.activity.showVoiceSetDialog();
  }
}
