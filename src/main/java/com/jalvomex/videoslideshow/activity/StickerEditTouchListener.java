/*
 * Hit-tests a finger lift on the sticker track against the track's segments and hands the first
 * segment under the finger to StickerPuzzleListener.select.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.MotionEvent;
import android.view.View;

import com.jalvomex.videoslideshow.tool.StickerRect;

class StickerEditTouchListener
  implements View.OnTouchListener
{
  final EditorActivity activity;

  StickerEditTouchListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public boolean onTouch(View view, MotionEvent event)
  {
    // A tap on a segment of the track puts its sticker on the range bar.
    if (event.getAction() == MotionEvent.ACTION_UP && this.activity.currentStickerView != null)
    {
      for (StickerRect rect : this.activity.currentStickerView.getList())
      {
        // Both x ends of a segment count, but a point on its bottom edge does not belong to that
        // row.
        if (event.getX() >= rect.left && event.getX() <= rect.getRight() && event.getY() >= rect.getTop()
            && event.getY() < rect.getTop() + rect.rowHeight)
        {
          StickerPuzzleListener.select(this.activity, rect);
          break;
        }
      }
    }
    // Returning false lets the track go on handling the event itself.
    return false;
  }
}
