/*
 * Toggles the voice panel's preview. A tap while the player runs stops it; otherwise the player is
 * placed at the clip's start and plays together with the clip's voice. stopPreview is static so
 * that the delete and record listeners stop the preview the same way.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

import com.videos.slideshows.R;

import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.VideoEditData;

/**
 * bt_record_play in the voice panel: plays the current clip from its start together with its
 * voice, or stops that preview.
 */
class RecordPlayClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  RecordPlayClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    MediaClip clip = this.activity.currentClip;
    // Nothing plays while a voice is recorded.
    if (this.activity.recordingVoice || clip == null || this.activity.fxConfig == null)
      return;
    // A tap during playback acts as stop.
    if (this.activity.videoPlayer.isPlaying())
    {
      stopPreview(this.activity);
      return;
    }
    // Render time is the clip's start on the project timeline, in seconds, as the seekbar listener
    // adds progress / 1000f to the same value.
    this.activity.videoPlayer.setRenderTime(this.activity.fxConfig.getClipStartTime(clip.index));
    // Only a video clip has a source position to seek; a photo needs only the render time.
    if (clip.mediaType == VideoEditData.VIDEO_TYPE)
      this.activity.videoPlayer.seekTo(clip.getTrimStartTime());
    this.activity.videoPlayer.play();
    this.activity.playVoice(clip.findVoice(), clip.f_voice);
    this.activity.playButton2.setBackgroundResource(R.drawable.btn_preview_pause_select);
  }

  // The clip and its voice stop; the button offers to play again.
  static void stopPreview(EditorActivity activity)
  {
    activity.videoPlayer.pause();
    activity.stopPlayer();
    activity.playButton2.setBackgroundResource(R.drawable.btn_preview_play_select);
  }
}
