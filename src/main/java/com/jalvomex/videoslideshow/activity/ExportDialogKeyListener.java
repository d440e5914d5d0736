/*
 * Returns true for every back key event, so back never closes the dialog. stopExport is called
 * only on ACTION_UP, so one press stops the export once even if its down event repeats. Other keys
 * return false and get default handling.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keys on the export progress dialog, which cannot be cancelled: back stops the export, once per
 * press (on its release).
 */
class ExportDialogKeyListener
  implements DialogInterface.OnKeyListener
{
  final EditorActivity activity;

  ExportDialogKeyListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    if (keyCode != KeyEvent.KEYCODE_BACK)
      return false;
    if (event.getAction() == KeyEvent.ACTION_UP)
      this.activity.stopExport();
    return true;
  }
}
