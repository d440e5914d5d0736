/*
 * Handles only code 3. It logs, pauses mediaPlayer when there is one, and calls
 * togglePlayback(true, false) when the preview is playing; every other code is ignored.
 */
package com.jalvomex.videoslideshow.activity;

import android.os.Handler;
import android.os.Message;

import com.jalvomex.videoslideshow.tool.DebugLog;

/**
 * The editor's uiHandler: runs the runnables that refresh its views, and message 3, the clip
 * player running out of memory, which stops the preview as its pause button does.
 */
class EditorUiHandler
  extends Handler
{
  final EditorActivity activity;

  EditorUiHandler(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message msg)
  {
    if (msg.what == 3)
    {
      DebugLog.log("EditorActivity", "player out of memory");
      // The clip player may already be released, so it is paused only when it is present.
      if (this.activity.mediaPlayer != null)
        this.activity.mediaPlayer.pause();
      if (this.activity.videoPlayer.isPlaying())
        this.activity.togglePlayback(true, false);
    }
  }
}
