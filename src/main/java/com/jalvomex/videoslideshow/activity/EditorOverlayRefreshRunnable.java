/*
 * Refreshes and then redraws the sticker view, doing nothing while it is null.
 */
package com.jalvomex.videoslideshow.activity;

class EditorOverlayRefreshRunnable
  implements Runnable
{
  final EditorActivity activity;

  EditorOverlayRefreshRunnable(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    if (this.activity.stickerPuzzleView != null)
    {
      this.activity.stickerPuzzleView.refresh();
      this.activity.stickerPuzzleView.postInvalidate();
    }
  }
}
