/*
 * A second tap on a photo that is already current is a duration request, and it returns before any
 * selection or seek. Otherwise the selection index, the adapter and the current clip move first,
 * so the checks below read the tapped clip. Without fxConfig the preview stays where it was, and
 * only the counter updates.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;
import android.widget.AdapterView;

import org.dradelor.videomakerprovideoeditor.database.VideoEditData;

/**
 * A clip tapped in the clip list (hs_listview): it becomes the selected and current clip and the
 * preview moves to its start; an open transition or filter panel shows that clip's choice. A tap on
 * the current clip, when it is a photo, asks for that photo's duration (the duration tab sets
 * every photo's).
 */
class ClipItemClickListener
  implements AdapterView.OnItemClickListener
{
  final EditorActivity activity;

  ClipItemClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (this.activity.currentClip != null && this.activity.currentClip.index == position
        && this.activity.currentClip.mediaType == VideoEditData.IMAGE_TYPE)
    {
      this.activity.showDurationDialog(1);
      return;
    }
    this.activity.selectedClipIndex = position;
    this.activity.clipAdapter.setSelectedPosition(position);
    this.activity.selectClip(position, false);
    if (this.activity.fxConfig != null)
    {
      // Render time is in seconds on the timeline; a video also seeks its source, from its trim
      // start.
      this.activity.clipStartSeconds = this.activity.fxConfig.getClipStartTime(position);
      // Example: a video trimmed to start at 4500 ms gives videoStartSeconds 4.5 and a source seek
      // to 4500; a photo gives 0 and no seek.
      this.activity.videoStartSeconds = this.activity.currentClip.mediaType == VideoEditData.VIDEO_TYPE
          ? this.activity.currentClip.getTrimStartTime() / 1000f : 0;
      this.activity.videoPlayer.setRenderTime(this.activity.clipStartSeconds);
      if (this.activity.currentClip.mediaType == VideoEditData.VIDEO_TYPE)
        this.activity.videoPlayer.seekTo((int) (this.activity.videoStartSeconds * 1000));
      this.activity.backgroundSeekBar.setProgress(this.activity.clipStartSeconds);
    }
    this.activity.updateClipCounter(position);
  }
}
