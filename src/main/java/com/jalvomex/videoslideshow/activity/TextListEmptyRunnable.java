/*
 * Posted when the clip's text list runs out, so that range bar changes have no text left to write
 * to.
 */
package com.jalvomex.videoslideshow.activity;

class TextListEmptyRunnable
  implements Runnable
{
  final EditorActivity activity;

  TextListEmptyRunnable(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    // The clip has no text range left: no text is current and no token stays selected.
    this.activity.currentText = null;
    this.activity.textPuzzleView.getTokenList().setSelectedToken(null);
  }
}
