/*
 * Quality row 2 stores 2 in the app settings and reuses ExportQualityFirstClickListener.export,
 * which closes the dialog, records quality 2 on the activity and the project, and then opens the
 * export dialog.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.view.View;

import com.jalvomex.videoslideshow.tool.AppSettings;

/**
 * Third row of the export quality dialog (quality 2, full HD; showExportQualityDialog keeps the row
 * hidden): the choice is kept for the next dialog and the export goes on.
 */
class ExportQualityThirdClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;
  final Dialog dialog;

  ExportQualityThirdClickListener(EditorActivity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    AppSettings.setExportQuality(this.activity, 2);
    ExportQualityFirstClickListener.export(this.activity, this.dialog, 2);
  }
}
