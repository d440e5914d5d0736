/*
 * Turns the current photo by a quarter, applies the turn to the player when one exists and writes
 * the project draft at once.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;

import org.dradelor.videomakerprovideoeditor.database.MediaClip;

/**
 * bt_rotate of the rotate panel: the current photo turns a quarter clockwise per tap. A photo's
 * rotation is in degrees; once rotate_changed is set it wins over the one the player reports
 * (onImageSizeChangedListener).
 */
class RotateButtonClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  RotateButtonClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    MediaClip clip = this.activity.currentClip;
    // The value wraps within 0, 90, 180 and 270: 270 + 90 gives 0.
    clip.video_rotate = (clip.video_rotate + 90) % 360;
    clip.rotate_changed = true;
    if (this.activity.mediaPlayer != null)
      this.activity.mediaPlayer.setImageRotate(clip.video_rotate);
    this.activity.handler.sendEmptyMessage(8);
    // The draft data is set from the project and saved right away, so the rotation survives
    // leaving the editor.
    videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(this.activity.mediaDatabase, null, null, false);
    videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
  }
}
