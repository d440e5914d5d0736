/*
 * Posts a redraw of the sticker view when it exists; otherwise it does nothing.
 */
package com.jalvomex.videoslideshow.activity;

class EditorInvalidateRunnable
  implements Runnable
{
  final EditorActivity activity;

  EditorInvalidateRunnable(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    if (this.activity.stickerPuzzleView != null)
      this.activity.stickerPuzzleView.postInvalidate();
  }
}
