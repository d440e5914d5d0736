package com.jalvomex.videoslideshow.activity;

import android.os.Handler;
import android.os.Message;

import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.videos.slideshows.R;

import org.stagex.danmaku.helper.SystemUtility;
import org.stagex.danmaku.player.AbsMediaPlayer;

/**
 * The editor's messageHandler: runs the callbacks of its clip player (mediaPlayer) on the UI
 * thread, with the what codes the editor gives them (obj is the player, arg1/arg2 what the player
 * told), and the runnables posted to it. Prepared starts playback, progress moves the bar,
 * completion stops the voice and the music; a clip it cannot play is reported.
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
    case 16386:
      this.activity.playButton.setBackgroundResource(R.drawable.btn_preview_play_select);
      this.activity.stopPlayer();
      if (this.activity.audioService != null)
        this.activity.audioService.pause();
      break;
    case 16387:
      ToastUtils.show(this.activity.getResources().getString(R.string.unvailable_video), -1, 1);
      break;
    case 16389:
      this.activity.startPlayback();
      break;
    case 16390:
      this.activity.backgroundSeekBar.setProgress(msg.arg1 / 1000f);
      this.activity.bar1Text.setText(SystemUtility.getTimeString(msg.arg1));
      break;
    default:
      // buffering, info and the video and image sizes change nothing here: the preview view
      // takes its size from the clips
      break;
    }
  }
}
