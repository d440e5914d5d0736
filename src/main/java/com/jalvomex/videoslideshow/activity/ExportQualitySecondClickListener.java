/*
 * Quality row 1 stores 1 in the app settings, then calls ExportQualityFirstClickListener.export
 * with 1, which closes the dialog, sets the quality on the activity and the project, and opens the
 * export dialog.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.view.View;

import com.jalvomex.videoslideshow.tool.AppSettings;

/**
 * Second row of the export quality dialog (quality 1, HD): the choice is kept for the next dialog
 * and the export goes on.
 */
class ExportQualitySecondClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;
  final Dialog dialog;

  ExportQualitySecondClickListener(EditorActivity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    AppSettings.setExportQuality(this.activity, 1);
    ExportQualityFirstClickListener.export(this.activity, this.dialog, 1);
  }
}
