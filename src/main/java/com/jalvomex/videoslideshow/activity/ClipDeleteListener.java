/*
 * Keeps the current-clip index valid after the list shrinks. position first names the clip to
 * remove, then is clamped to the new last index before the selection, the adapter and the preview
 * move.
 */
package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.tool.HorizontalListView;

/**
 * A clip dragged from the clip list onto the delete area (ed_fm_delete): it leaves the project
 * (removeSelectedClip also saves the draft), and the clip now at its place, or the last one,
 * becomes the current clip.
 */
class ClipDeleteListener
  implements HorizontalListView.OnDeleteListener
{
  final EditorActivity activity;

  ClipDeleteListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onDelete(int position)
  {
    // The editor always has a clip to show, so the last one stays.
    if (this.activity.mediaDatabase.getClipArray().size() <= 1)
      return;
    this.activity.selectedClipIndex = position;
    this.activity.removeSelectedClip();
    // Example: removing position 4 of five clips leaves four, so index 3, the new last clip;
    // removing position 1 keeps index 1, the clip that followed.
    int index = Math.min(position, this.activity.mediaDatabase.getClipArray().size() - 1);
    this.activity.selectedClipIndex = index;
    this.activity.clipAdapter.setSelectedPosition(index);
    this.activity.selectClip(index, false);
    // The preview takes the shorter project.
    this.activity.handler.sendEmptyMessage(8);
  }
}
