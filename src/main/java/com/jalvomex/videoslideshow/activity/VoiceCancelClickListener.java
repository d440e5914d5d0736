/*
 * Cancel of the volume dialog: dismisses the dialog without reading the bar, so neither clip nor
 * project volumes change.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel of the volume dialog: nothing changes.
 */
class VoiceCancelClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;
  final Dialog dialog;

  VoiceCancelClickListener(EditorActivity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
