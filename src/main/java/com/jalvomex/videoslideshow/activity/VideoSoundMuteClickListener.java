/*
 * Toggles mute on the database's current clip and has updateVolumeAndSave apply the new state and
 * save. With no current clip the tap is ignored.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

import org.dradelor.videomakerprovideoeditor.database.MediaClip;

/**
 * bt_video_sound_mute: turns the sound of the current video clip off or on again; the button
 * shows the new state and the draft is saved.
 */
class VideoSoundMuteClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  VideoSoundMuteClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // Read from the database, not from activity.currentClip.
    MediaClip clip = this.activity.mediaDatabase.getCurrentClip();
    if (clip == null)
      return;
    clip.isMute = !clip.isMute;
    this.activity.updateVolumeAndSave(clip.isMute, true);
  }
}
