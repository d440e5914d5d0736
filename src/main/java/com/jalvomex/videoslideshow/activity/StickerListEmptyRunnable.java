/*
 * Posted when the clip's sticker list runs out, so that range bar changes have no sticker left to
 * write to.
 */
package com.jalvomex.videoslideshow.activity;

class StickerListEmptyRunnable
  implements Runnable
{
  final EditorActivity activity;

  StickerListEmptyRunnable(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    // The clip has no sticker range left: no sticker is current and no token stays selected.
    this.activity.currentSticker = null;
    this.activity.stickerPuzzleView.getTokenList().setSelectedToken(null);
  }
}
