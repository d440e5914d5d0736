/*
 * Refreshes and then redraws the text overlay view, skipping the work while that view is null.
 */
package com.jalvomex.videoslideshow.activity;

class EditorRefreshRunnable
  implements Runnable
{
  final EditorActivity activity;

  EditorRefreshRunnable(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    if (this.activity.textPuzzleView != null)
    {
      this.activity.textPuzzleView.refresh();
      this.activity.textPuzzleView.postInvalidate();
    }
  }
}
