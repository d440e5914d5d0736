/*
 * Stores the volume dialog's split when OK is tapped, then saves the draft. The bar's progress is
 * the video share and max minus progress is the voice share. Where they are stored depends on
 * whether a clip is current.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;

import org.dradelor.videomakerprovideoeditor.database.MediaClip;

/**
 * OK of the volume dialog: the video gets the bar's share and the voice the rest, on the current
 * clip (0..1) or, without one, on the project (percent). A voice that plays takes its new volume
 * at once.
 */
class VoiceOkClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;
  final SeekBar seekBar;
  final Dialog dialog;

  VoiceOkClickListener(EditorActivity activity, SeekBar seekBar, Dialog dialog)
  {
    this.activity = activity;
    this.seekBar = seekBar;
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    int video = this.seekBar.getProgress();
    // Example: max 100 and progress 70 give video 70 and voice 30.
    int voice = this.seekBar.getMax() - video;
    MediaClip clip = this.activity.currentClip;
    if (clip == null)
    {
      // Without a current clip, the project-wide settings keep whole percents.
      this.activity.mediaDatabase.voiceset_video = video;
      this.activity.mediaDatabase.voiceset_voice = voice;
    }
    else
    {
      // Example: 70 and 30 become 0.7f and 0.3f.
      clip.f_video = video / 100f;
      clip.f_voice = voice / 100f;
      // Only a playing voice player is adjusted right away; the video share is only stored on the
      // clip.
      if (this.activity.audioPlayer != null && this.activity.audioPlayer.isPlaying())
        this.activity.audioPlayer.setVolume(clip.f_voice, clip.f_voice);
    }
    videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(this.activity.mediaDatabase, null, null, false);
    videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
    this.dialog.dismiss();
  }
}
