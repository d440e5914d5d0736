/*
 * Handles a tap on the editor's export control. If the media has no convert type, it shows a toast
 * and stops. Otherwise, when isTapTooSoon is false, it stops playback, reads the saved export mode
 * and saves the draft. It then either asks for a mode or opens the export dialog.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.SharedPreferences;
import android.view.View;

import com.jalvomex.videoslideshow.tool.DebugLog;
import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;
import com.videos.slideshows.R;

class EditorExportClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  EditorExportClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    com.umeng.analytics.MobclickAgent.onEvent(this.activity, "CLICK_EDITOR_SCREEN_EXPORT");
    // A convert type of -1 blocks export entirely: only the toast appears, and no draft is saved.
    if (this.activity.mediaDatabase.getConvertType() == -1)
      ToastUtils.show(this.activity.getResources().getString(R.string.export_info), -1, 1);
    else if (!this.activity.isTapTooSoon())
    {
      // Playback is stopped through togglePlayback before exporting.
      if (this.activity.videoPlayer.isPlaying())
        this.activity.togglePlayback(this.activity.videoPlayer.isPlaying(), true);
      // export_type defaults to 0 when it was never saved, which leads to the mode dialog below.
      SharedPreferences preferences = videomakerprovideoeditorApplication.getPreferences();
      this.activity.exportMode = preferences.getInt("export_type", 0);
      // The draft data is set and saved before any dialog opens, so the project is stored even if
      // the export is then cancelled.
      videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(this.activity.mediaDatabase, null, null, false);
      videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
      // Mode 0 asks for a mode. Modes 1 and 2 and any other value go straight to showExportDialog;
      // only 1 and 2 also log an analytics event.
      if (this.activity.exportMode == 0)
      {
        this.activity.showExportModeDialog();
      }
      else
      {
        if (this.activity.exportMode == 2)
          com.umeng.analytics.MobclickAgent.onEvent(this.activity, "OUTPUT_AUTO_KEEP_QUALITY");
        else if (this.activity.exportMode == 1)
          com.umeng.analytics.MobclickAgent.onEvent(this.activity, "OUTPUT_AUTO_COMPRESS_QUALITY");
        DebugLog.log("showExportDialog", "showExportDialog---77777");
        this.activity.showExportDialog();
      }
    }
  }
}
