/*
 * Asks the input method manager to toggle the soft keyboard; when no manager is available, the run
 * does nothing.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Posted once the text dialog shows: its text field has the focus, and the keyboard comes up for
 * it.
 */
class FocusRequestRunnable
  implements Runnable
{
  final EditorActivity activity;

  FocusRequestRunnable(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null)
      imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
  }
}
