/*
 * Stores export mode 0 through AppSettings, then hands the dialog and quality 0 to
 * ExportQualityFirstClickListener.export, which carries the export on.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.view.View;

import com.jalvomex.videoslideshow.tool.AppSettings;

/**
 * "Fast export" of the export mode dialog (its button and its row): the mode is kept for the next
 * dialog, and the export goes on at the standard quality (0).
 */
class ExportModeFastListener
  implements View.OnClickListener
{
  final EditorActivity activity;
  final Dialog dialog;

  ExportModeFastListener(EditorActivity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    // Stored first, so the mode is kept whatever the export then does.
    AppSettings.setExportMode(this.activity, 0);
    ExportQualityFirstClickListener.export(this.activity, this.dialog, 0);
  }
}
