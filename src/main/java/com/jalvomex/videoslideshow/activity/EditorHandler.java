/*
 * Filters each message by the player in obj and ignores any message not from the editor's current
 * mediaPlayer. It then branches on what: one code shows the unavailable-video toast, another calls
 * startPlayback only while videoPlayer reports playing, and every other code is ignored.
 */
package com.jalvomex.videoslideshow.activity;

import android.os.Handler;
import android.os.Message;

import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.videos.slideshows.R;

import org.stagex.danmaku.player.AbsMediaPlayer;

/**
 * The editor's messageHandler: runs the callbacks of its clip player (mediaPlayer) on the UI
 * thread, with the what codes the editor gives them (obj is the player, arg1/arg2 what the player
 * told), and the runnables posted to it. Prepared starts the player when the preview plays; a
 * clip it cannot play is reported.
 */
class EditorHandler
  extends Handler
{
  final EditorActivity activity;

  EditorHandler(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message msg)
  {
    AbsMediaPlayer player = (AbsMediaPlayer)msg.obj;
    // A message of a player that has been released since is dropped.
    if (player == null || player != this.activity.mediaPlayer)
      return;
    switch (msg.what)
    {
    case 16387:
      ToastUtils.show(this.activity.getResources().getString(R.string.unvailable_video), -1, 1);
      break;
    case 16389:
      // Without this check, a player that got ready while the preview was paused would start on
      // its own.
      if (this.activity.videoPlayer.isPlaying())
        this.activity.startPlayback();
      break;
    default:
      // buffering, info, progress, completion and the video and image sizes change nothing
      // here: the time labels and the end follow the preview's timeline (OverlayHandler), and
      // the preview view takes its size from the clips
      break;
    }
  }
}
