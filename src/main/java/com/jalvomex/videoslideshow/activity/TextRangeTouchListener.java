/*
 * Sets the static EditorActivity.isTextRangeEditing flag while a finger is on the text range bar:
 * it is true on down and false on up or cancel.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.MotionEvent;
import android.view.View;

class TextRangeTouchListener
  implements View.OnTouchListener
{
  final EditorActivity activity;

  TextRangeTouchListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public boolean onTouch(View view, MotionEvent event)
  {
    // Marks the text's range as being dragged; the bar itself moves the thumbs.
    if (event.getAction() == MotionEvent.ACTION_DOWN)
      EditorActivity.isTextRangeEditing = true;
    else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
      EditorActivity.isTextRangeEditing = false;
    // Returning false means the bar still gets the touch.
    return false;
  }
}
