/*
 * Commits the trim. It pauses playback, stores the temporary range as the clip's trim, closes the
 * panel, refreshes the timeline, signals the preview and saves the draft.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;

/**
 * OK of the trim bar (btn_trim_ok): the clip keeps the chosen range, the trim state closes, and
 * the timeline, the preview (message 8) and the draft take the new length.
 */
class TrimOkClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  TrimOkClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    if (this.activity.videoPlayer.isPlaying())
      this.activity.togglePlayback(true, true);
    // The range saved here is the last one TrimRangeChangeListener stored on the activity.
    this.activity.currentClip.updateTrimDuration(this.activity.trimTempStart, this.activity.trimTempEnd);
    this.activity.resetTrimPanel();
    this.activity.refreshTimeline();
    this.activity.handler.sendEmptyMessage(8);
    // setDraftBoxData hands the database to the draft box before saveDraftBoxData writes it, so
    // the two calls must stay in this order.
    videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(this.activity.mediaDatabase, null, null, false);
    videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
  }
}
