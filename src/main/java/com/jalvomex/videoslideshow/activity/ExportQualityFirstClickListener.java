/*
 * Quality row 0 stores its choice in the app settings and hands it to the static export step,
 * which the other two quality rows also call with their own numbers.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.view.View;

import com.jalvomex.videoslideshow.tool.AppSettings;

/**
 * First row of the export quality dialog (quality 0, standard): the choice is kept for the next
 * dialog and the export goes on.
 */
class ExportQualityFirstClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;
  final Dialog dialog;

  ExportQualityFirstClickListener(EditorActivity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  // The quality goes to the player (exportQuality, read by showExportDialog) and to the project,
  // then the export starts.
  static void export(EditorActivity activity, Dialog dialog, int quality)
  {
    // The dialog closes before the quality is set and the export dialog opens, so only the export
    // dialog is left on screen.
    dialog.dismiss();
    activity.exportQuality = quality;
    activity.mediaDatabase.setOutputQuality(quality);
    activity.showExportDialog();
  }

  public void onClick(View view)
  {
    // The settings are written here and not in export(), so each row stores its own number before
    // the shared step runs.
    AppSettings.setExportQuality(this.activity, 0);
    export(this.activity, this.dialog, 0);
  }
}
