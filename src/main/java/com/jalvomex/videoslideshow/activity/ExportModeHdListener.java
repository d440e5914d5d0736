/*
 * Handles a tap on the HD export choice: it stores export mode 1 in the app settings, then closes
 * the mode dialog and opens the quality dialog.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.view.View;

import com.jalvomex.videoslideshow.tool.AppSettings;

/**
 * "HD export" of the export mode dialog (its button and its row): the mode is kept for the next
 * dialog, and the quality dialog asks at which quality the export goes on.
 */
class ExportModeHdListener
  implements View.OnClickListener
{
  final EditorActivity activity;
  final Dialog dialog;

  ExportModeHdListener(EditorActivity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    AppSettings.setExportMode(this.activity, 1);
    // The mode dialog goes away before the quality dialog is built, so the two never show at the
    // same time.
    this.dialog.dismiss();
    this.activity.showExportQualityDialog();
  }
}
