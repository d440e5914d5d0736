/*
 * Redraws the sticker preview, and the sticker track when there is one, after the sticker popup
 * closes; postInvalidate queues the redraw, so this also works off the UI thread.
 */
package com.jalvomex.videoslideshow.activity;

import android.widget.PopupWindow;

class StickerPopupDismissListener
  implements PopupWindow.OnDismissListener
{
  final EditorActivity activity;

  StickerPopupDismissListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onDismiss()
  {
    // The preview and the track are drawn again without the popup over them.
    this.activity.stickerPuzzleView.postInvalidate();
    if (this.activity.currentStickerView != null)
      this.activity.currentStickerView.refresh();
  }
}
