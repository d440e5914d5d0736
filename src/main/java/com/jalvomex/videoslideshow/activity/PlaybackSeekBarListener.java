/*
 * Sets isSeeking from touch down to release. Each progress value, in timeline seconds, updates
 * seekPosition, the current clip, clipStartSeconds, the overlay render time and the source
 * position, in that order.
 */
package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.tool.mSeekbar;

import org.dradelor.videomakerprovideoeditor.database.VideoEditData;
import org.stagex.danmaku.helper.SystemUtility;

/**
 * The preview's timeline seek bar (SeekBar01): a touch pauses the preview, dragging moves it (in
 * seconds on the timeline) and the clip under it becomes the current clip, as a tap in the clip
 * list would make it.
 */
class PlaybackSeekBarListener
  implements mSeekbar.OnSeekBarChangeListener
{
  final EditorActivity activity;

  PlaybackSeekBarListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onStartTrackingTouch(mSeekbar seekBar)
  {
    this.activity.isSeeking = true;
    // Pauses only a playing preview, so touching the bar of a paused preview does not start it.
    if (this.activity.videoPlayer.isPlaying())
      this.activity.togglePlayback(true, true);
  }

  public void onProgressChanged(mSeekbar seekBar, float progress)
  {
    // The timeline is known once the overlay exists (first focus).
    if (this.activity.fxConfig == null)
      return;
    this.activity.seekPosition = progress;
    int index = this.activity.fxConfig.getClipIndex(progress);
    // Reselects only when there is no current clip or the clip under the thumb changed, so
    // dragging inside one clip does not reselect at every step.
    if (this.activity.currentClip == null || this.activity.currentClip.index != index)
    {
      this.activity.selectedClipIndex = index;
      this.activity.clipAdapter.setSelectedPosition(index);
      this.activity.selectClip(index, false);
    }
    // Read after the selection above, so it is the start of the clip now under the thumb.
    this.activity.clipStartSeconds = this.activity.fxConfig.getClipStartTime(index);
    // For the seek below: progress 12.5 with the clip starting at 10 s and a trim start of 3000
    // gives seekTo(5500).
    this.activity.videoPlayer.setRenderTime(progress);
    // A video seeks its source: trim start plus the time into the clip, in ms.
    if (this.activity.currentClip.mediaType == VideoEditData.VIDEO_TYPE)
      this.activity.videoPlayer.seekTo(this.activity.currentClip.getTrimStartTime()
          + (int) ((progress - this.activity.clipStartSeconds) * 1000));
    // The label takes ms, so 12.5 s shows as 12500.
    this.activity.bar1Text.setText(SystemUtility.getTimeString((int) (progress * 1000)));
  }

  public void onStopTrackingTouch(mSeekbar seekBar)
  {
    // Cleared on release; the preview stays paused where the drag left it.
    this.activity.isSeeking = false;
  }
}
