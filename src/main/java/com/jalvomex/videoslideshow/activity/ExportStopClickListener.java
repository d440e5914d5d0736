/*
 * Forwards a tap on the export stop button to EditorActivity.stopExport, keeping no state beyond
 * the activity.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * Stop button of the export progress dialog (bt_export_stop).
 */
class ExportStopClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  ExportStopClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.stopExport();
  }
}
