/*
 * Ties the trim screen's VLC surface to the player's lifecycle. A visible surface prepares the
 * selected file once created, and destroying it releases an existing player and clears the ready
 * and started flags.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.SurfaceHolder;
import android.view.View;

/**
 * VLC 播放器的画面（flv、mkv、rmvb 等）：画面建好后在上面准备播放，画面销毁时释放播放器。
 * Only the surface that updateSurfaceVisibility left visible plays.
 */
class VlcSurfaceCallback
  implements SurfaceHolder.Callback
{
  final TrimActivity activity;

  VlcSurfaceCallback(TrimActivity activity)
  {
    this.activity = activity;
  }

  public void surfaceCreated(SurfaceHolder holder)
  {
    // A hidden surface still gets these callbacks, and this check keeps it from preparing a second
    // player.
    if (this.activity.vlcSurfaceView.getVisibility() == View.VISIBLE)
      this.activity.preparePlayer(false, this.activity.playlist.get(this.activity.selectedIndex), holder);
  }

  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
  }

  public void surfaceDestroyed(SurfaceHolder holder)
  {
    if (this.activity.mediaPlayer == null)
      return;
    this.activity.releasePlayer(false);
    // A new surface prepares a new player, which must be started again.
    this.activity.isReady = false;
    this.activity.isStarted = false;
  }
}
