/*
 * Keeps the editor preview at the place the user drags the voice panel's bar to, unless a
 * recording runs or no clip or config exists.
 */
package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.tool.RecordSeekbar;

import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.VideoEditData;
import org.stagex.danmaku.helper.SystemUtility;

/**
 * Dragging the voice panel's bar shows the clip at that place (ms from the clip's start).
 */
class RecordSeekbarMoveListener
  implements RecordSeekbar.RecordSeekMoveListener
{
  final EditorActivity activity;

  RecordSeekbarMoveListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onRecordSeekMove(RecordSeekbar seekBar, int progress)
  {
    MediaClip clip = this.activity.currentClip;
    if (this.activity.recordingVoice || clip == null || this.activity.fxConfig == null)
      return;
    this.activity.recordBar1Text.setText(SystemUtility.getTimeString(progress));
    // progress is in ms while render time is in seconds: a clip starting at 4 s dragged to 1500 ms
    // renders at 5.5 s.
    this.activity.videoPlayer.setRenderTime(this.activity.fxConfig.getClipStartTime(clip.index) + progress / 1000f);
    if (clip.mediaType == VideoEditData.VIDEO_TYPE)
      this.activity.videoPlayer.seekTo(clip.getTrimStartTime() + progress);
  }
}
