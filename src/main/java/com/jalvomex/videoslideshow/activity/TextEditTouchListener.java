/*
 * Hit-tests a finger lift on the text track against the track's segments and hands the first
 * segment under the finger to TextPuzzleListener.select.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.MotionEvent;
import android.view.View;

import com.jalvomex.videoslideshow.tool.StickerRect;

class TextEditTouchListener
  implements View.OnTouchListener
{
  final EditorActivity activity;

  TextEditTouchListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public boolean onTouch(View view, MotionEvent event)
  {
    // A tap on a segment of the track puts its text on the range bar.
    if (event.getAction() == MotionEvent.ACTION_UP && this.activity.activeTextView != null)
    {
      for (StickerRect rect : this.activity.activeTextView.getList())
      {
        // Both x ends of a segment count, but a point on its bottom edge does not belong to that
        // row.
        if (event.getX() >= rect.left && event.getX() <= rect.getRight() && event.getY() >= rect.getTop()
            && event.getY() < rect.getTop() + rect.rowHeight)
        {
          TextPuzzleListener.select(this.activity, rect);
          break;
        }
      }
    }
    // Returning false means the track still gets the event.
    return false;
  }
}
