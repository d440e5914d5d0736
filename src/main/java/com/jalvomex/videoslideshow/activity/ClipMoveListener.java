/*
 * Reads only currentClip.index, which the list has already renumbered, so from and to are not
 * needed; a null current clip skips the selection step. The draft data is set before the save call
 * that follows it.
 */
package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.tool.HorizontalListView;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;

/**
 * A clip dragged onto another place in the clip list. HorizontalListView has already moved it in
 * the MediaDatabase and renumbered the clips; this only brings the rest up to date: the current
 * clip and the selection follow its new index, then the timeline, the preview and the draft.
 */
class ClipMoveListener
  implements HorizontalListView.OnMoveListener
{
  final EditorActivity activity;

  ClipMoveListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onMove(int from, int to)
  {
    if (this.activity.currentClip != null)
    {
      this.activity.mediaDatabase.setCurrentClip(this.activity.currentClip.index);
      this.activity.clipAdapter.setSelectedPosition(this.activity.currentClip.index);
    }
    this.activity.refreshTimeline();
    // As on delete, message 8 brings the preview to the new clip order.
    this.activity.handler.sendEmptyMessage(8);
    videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(this.activity.mediaDatabase, null, null, false);
    videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
  }
}
