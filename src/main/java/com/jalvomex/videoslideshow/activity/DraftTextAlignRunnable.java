/*
 * Moves the text view's selected token to the offset stored in currentText and redraws. It does
 * nothing when no token is selected or no text is current.
 */
package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.tool.PuzzleToken;

class DraftTextAlignRunnable
  implements Runnable
{
  final EditorActivity activity;

  DraftTextAlignRunnable(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    // A draft text that was moved (or FxLibrary.textOffsetSync): its token goes to the stored offset.
    PuzzleToken token = this.activity.textPuzzleView.getTokenList().getSelectedToken();
    if (token != null && this.activity.currentText != null)
    {
      token.setOffset(this.activity.currentText.offset_x, this.activity.currentText.offset_y);
      // postInvalidate only schedules the redraw, and it may be called from any thread.
      this.activity.textPuzzleView.postInvalidate();
    }
  }
}
