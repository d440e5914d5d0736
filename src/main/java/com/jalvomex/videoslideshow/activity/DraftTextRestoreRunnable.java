/*
 * Works the other way from aligning: it copies the selected token's laid-out centre into
 * currentText's offsets and writes the text back to currentClip. This needs both a token and a
 * current text.
 */
package com.jalvomex.videoslideshow.activity;

import android.graphics.PointF;

import com.jalvomex.videoslideshow.tool.PuzzleToken;

class DraftTextRestoreRunnable
  implements Runnable
{
  final EditorActivity activity;

  DraftTextRestoreRunnable(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    // A draft text never moved: the stored offset is reset to where its token was laid out.
    PuzzleToken token = this.activity.textPuzzleView.getTokenList().getSelectedToken();
    if (token != null && this.activity.currentText != null)
    {
      PointF center = token.getCenter();
      // The cast truncates toward zero: a centre at 120.7 is stored as 120.
      this.activity.currentText.offset_x = (int) center.x;
      this.activity.currentText.offset_y = (int) center.y;
      // Writes the changed offsets back into the clip, so the draft keeps them.
      this.activity.currentClip.updateText(this.activity.currentText);
    }
  }
}
