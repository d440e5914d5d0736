/*
 * Leaves the trim state without applying the range. Playback pauses first, then the trim panel is
 * reset and the timeline redrawn, and the clip's own trim stays as it was.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * Back of the trim bar (bt_trim_back and tv_trim_back): the trim state closes and the clip keeps
 * its old range (the temporary one is set again on the next entry).
 */
class TrimBackClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  TrimBackClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    if (this.activity.videoPlayer.isPlaying())
      this.activity.togglePlayback(true, true);
    this.activity.resetTrimPanel();
    this.activity.refreshTimeline();
  }
}
