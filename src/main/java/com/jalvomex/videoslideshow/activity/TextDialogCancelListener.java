/*
 * Cancel button of the text edit dialog: it only closes the dialog, and the text entity and its
 * token stay unchanged.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.view.View;

class TextDialogCancelListener
  implements View.OnClickListener
{
  final EditorActivity activity;
  final Dialog dialog;

  TextDialogCancelListener(EditorActivity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    // The text keeps its words.
    this.dialog.dismiss();
  }
}
