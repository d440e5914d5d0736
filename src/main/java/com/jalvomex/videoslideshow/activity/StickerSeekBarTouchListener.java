/*
 * Sets the static EditorActivity.stickerEditing flag for the length of a touch on the sticker
 * range bar: it is true from down and false on up or cancel.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.MotionEvent;
import android.view.View;

class StickerSeekBarTouchListener
  implements View.OnTouchListener
{
  final EditorActivity activity;

  StickerSeekBarTouchListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public boolean onTouch(View view, MotionEvent event)
  {
    // Marks the sticker's range as being dragged; the bar itself moves the thumbs.
    if (event.getAction() == MotionEvent.ACTION_DOWN)
      EditorActivity.stickerEditing = true;
    else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
      EditorActivity.stickerEditing = false;
    // Returning false means the bar still receives the whole gesture.
    return false;
  }
}
