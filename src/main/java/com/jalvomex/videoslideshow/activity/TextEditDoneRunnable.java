/*
 * Runs after a text edit is confirmed. It copies the text's range onto its selected token, clears
 * the selection and redraws the text track and the preview.
 */
package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.tool.PuzzleToken;

class TextEditDoneRunnable
  implements Runnable
{
  final EditorActivity activity;

  TextEditDoneRunnable(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    // After a text confirm: its token keeps the confirmed time and is no longer selected.
    PuzzleToken token = this.activity.textPuzzleView.getTokenList().getSelectedToken();
    // Text times are already in ms, so unlike stickers no scaling is needed.
    if (token != null && this.activity.currentText != null)
      token.setTimeRange(this.activity.currentText.start_time, this.activity.currentText.end_time);
    this.activity.textPuzzleView.getTokenList().setSelectedToken(null);
    if (this.activity.activeTextView != null)
      this.activity.activeTextView.refresh();
    this.activity.textPuzzleView.postInvalidate();
  }
}
