/*
 * Only dismisses the custom duration dialog. apply is never reached, so the clips, the timeline
 * and the draft are untouched.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel of the duration input dialog: the durations stay as they are.
 */
class DurationInputCancelListener
  implements View.OnClickListener
{
  final EditorActivity activity;
  final Dialog dialog;

  DurationInputCancelListener(EditorActivity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
