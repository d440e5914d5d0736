/*
 * Runs after a sticker edit is confirmed. It copies the current sticker's range, which is kept in
 * seconds, onto the selected preview token in milliseconds. It then clears the selection, redraws
 * the sticker track and asks the activity's handler to redraw the preview.
 */
package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.tool.PuzzleToken;

class StickerConfirmRunnable
  implements Runnable
{
  final EditorActivity activity;

  StickerConfirmRunnable(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    // After a sticker confirm: its token keeps the confirmed time (s -> ms) and is no longer selected.
    PuzzleToken token = this.activity.stickerPuzzleView.getTokenList().getSelectedToken();
    if (token != null && this.activity.currentSticker != null)
      token.setTimeRange((int) (this.activity.currentSticker.startTime * 1000),
          (int) (this.activity.currentSticker.endTime * 1000));
    // The selection is cleared only after the time is copied, because the token is found through
    // the selection.
    this.activity.stickerPuzzleView.getTokenList().setSelectedToken(null);
    if (this.activity.currentStickerView != null)
      this.activity.currentStickerView.refresh();
    // 33: the sticker tokens changed, the preview redraws them.
    this.activity.handler.sendEmptyMessage(33);
  }
}
