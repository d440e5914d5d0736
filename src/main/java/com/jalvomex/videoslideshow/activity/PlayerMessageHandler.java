/*
 * Each message carries its player in obj and is dropped unless that player is still the activity's
 * mediaPlayer. Prepare resets trimStart, trimEnd and isTrimmed to the whole file. Progress ticks
 * enforce the loop while isTrimmed is set, and completion rewinds to trimStart.
 */
package com.jalvomex.videoslideshow.activity;

import android.os.Handler;
import android.os.Message;

import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.videos.slideshows.R;

import org.stagex.danmaku.helper.SystemUtility;
import org.stagex.danmaku.player.AbsMediaPlayer;

/**
 * Runs the trim screen's player callbacks on the UI thread (what codes as TrimActivity sends
 * them, obj is the player). Prepared: the whole file is the range, the bars and times are set and
 * playback starts. Progress moves the position bar; a trimmed range plays in a loop. Completion
 * goes back to the range's start, paused. A file the player cannot play closes the screen.
 */
class PlayerMessageHandler
  extends Handler
{
  final TrimActivity activity;

  PlayerMessageHandler(TrimActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message msg)
  {
    // The cast assumes every message sent to this handler carries a player in obj.
    AbsMediaPlayer player = (AbsMediaPlayer)msg.obj;
    // A message of a player that has been released since is dropped.
    if (player != this.activity.mediaPlayer)
      return;
    switch (msg.what)
    {
    // The player is paused at the end of its file: the button shows play again, and the player and
    // bar both return to trimStart.
    case 16386:
      this.activity.isStarted = false;
      this.activity.previewButton.setBackgroundResource(R.drawable.btn_preview_play_select);
      player.seekTo(this.activity.trimStart);
      this.activity.progressBar.setProgress(this.activity.trimStart);
      break;
    case 16387:
      // The toast is shown first, since finish closes the screen.
      ToastUtils.show(this.activity.getResources().getString(R.string.unvailable_video), -1, 1);
      this.activity.finish();
      break;
    case 16389:
    {
      int duration = player.getDuration();
      this.activity.isReady = true;
      // The range covers the whole file: a duration of 90000 gives trimStart 0 and trimEnd 90000,
      // with the same value as the bar maximum.
      this.activity.trimStart = 0;
      this.activity.trimEnd = duration;
      this.activity.isTrimmed = false;
      this.activity.progressBar.setMax(duration);
      this.activity.startTimeText.setText(SystemUtility.getTimeString(0));
      this.activity.endTimeText.setText(SystemUtility.getTimeString(duration));
      this.activity.durationText.setText(SystemUtility.getTimeString(duration));
      // The surface follows the player type: the default player's surface view or the VLC one.
      this.activity.resizeSurface(player, TrimActivity.isDefPlayer(player) ? this.activity.defSurfaceView : this.activity.vlcSurfaceView, 0);
      // Called last, after the range, bar and surface are set.
      this.activity.startPlayback();
      break;
    }
    case 16390:
      this.activity.progressBar.setProgress(msg.arg1);
      this.activity.positionText.setText(SystemUtility.getTimeString(msg.arg1));
      // While trimmed, reaching trimEnd jumps back to trimStart, so the range loops; untrimmed
      // playback runs to the file's end and completion.
      if (this.activity.isTrimmed && msg.arg1 >= this.activity.trimEnd)
        player.seekTo(this.activity.trimStart);
      break;
    case 16391:
      // Same surface choice as on prepare.
      this.activity.resizeSurface(player, TrimActivity.isDefPlayer(player) ? this.activity.defSurfaceView : this.activity.vlcSurfaceView, 0);
      break;
    default:
      // buffering and info change nothing on this screen
      break;
    }
  }
}
