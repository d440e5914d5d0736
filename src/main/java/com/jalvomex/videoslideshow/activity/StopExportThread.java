/*
 * Runs on its own thread, so the wait of up to 3 s never blocks the UI; only the dialog dismissal
 * is posted back to the UI thread.
 */
package com.jalvomex.videoslideshow.activity;

/**
 * Stop asked for while no export runs yet (stopExport): an export about to start is marked
 * aborted; if it starts within 3 s it is aborted as a running one, else the export dialog closes.
 */
class StopExportThread
  extends Thread
{
  final EditorActivity activity;

  StopExportThread(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    this.activity.exportAborted = true;
    // Polls every 100 ms, at most 30 times, and stops early as soon as isExporting turns true.
    for (int i = 0; i < 30 && !this.activity.isExporting; i++)
    {
      try
      {
        Thread.sleep(100);
      }
      catch (InterruptedException e)
      {
        // An interrupt ends the wait with neither a stop nor a dismissal.
        return;
      }
    }
    if (this.activity.isExporting)
    {
      // stopExport now aborts the encoder or the muxer.
      this.activity.stopExport();
    }
    else
    {
      this.activity.runOnUiThread(() -> {
        // The dialog may already be gone or hidden by this time, which is why both checks are
        // made.
        if (this.activity.currentDialog != null && this.activity.currentDialog.isShowing())
          this.activity.currentDialog.dismiss();
      });
    }
  }
}
