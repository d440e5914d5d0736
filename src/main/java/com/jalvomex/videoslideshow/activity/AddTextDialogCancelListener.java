/*
 * Runs when the add-text dialog is cancelled, by its cancel button or the back key; a text still
 * on the range bar keeps the panel open for editing.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.DialogInterface;

class AddTextDialogCancelListener
  implements DialogInterface.OnCancelListener
{
  final EditorActivity activity;

  AddTextDialogCancelListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onCancel(DialogInterface dialog)
  {
    // With no text on the range bar the panel has nothing to edit, so the text panel closes.
    if (this.activity.currentText == null)
      this.activity.confirmTextEdit2();
  }
}
