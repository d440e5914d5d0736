/*
 * Cancel button of the add-text dialog: the tap only cancels the dialog it was built with, and the
 * editor's state is left to the dialog's cancel listener.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.view.View;

class AddTextCancelListener
  implements View.OnClickListener
{
  final EditorActivity activity;
  final Dialog dialog;

  AddTextCancelListener(EditorActivity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    // cancel (not dismiss), so the button ends like the back key, through AddTextDialogCancelListener.
    this.dialog.cancel();
  }
}
