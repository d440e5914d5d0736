/*
 * Links the editor to AudioService through a local binder and keeps the reference on
 * EditorActivity while the service is connected.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The editor's binding to AudioService: once bound, the background music follows the preview
 * from where it is; when the service goes, the editor lets it go.
 */
class ServiceConnectionHandler
  implements ServiceConnection
{
  final EditorActivity activity;

  ServiceConnectionHandler(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onServiceConnected(ComponentName name, IBinder service)
  {
    this.activity.audioService = ((AudioService.LocalBinder)service).getService();
    // Render time is in seconds and the service takes ms, so 2.5 s becomes 2500; isPlaying tells
    // the service whether to carry on playing from there.
    this.activity.audioService.seekTo((int)(this.activity.videoPlayer.getRenderTime() * 1000), this.activity.videoPlayer.isPlaying());
  }

  public void onServiceDisconnected(ComponentName name)
  {
    // Cleared so the editor holds no reference to a service that is gone.
    this.activity.audioService = null;
  }
}
