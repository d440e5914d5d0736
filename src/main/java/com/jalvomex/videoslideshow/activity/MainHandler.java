/*
 * A Handler subclass with no handleMessage override, so only posted Runnables do any work; it
 * keeps a reference to its editor activity.
 */
package com.jalvomex.videoslideshow.activity;

import android.os.Handler;

/**
 * The editor's first mainHandler, built with the activity: it only runs what is posted to it on
 * the main thread and takes no messages.
 */
class MainHandler
  extends Handler
{
  final EditorActivity activity;

  MainHandler(EditorActivity activity)
  {
    this.activity = activity;
  }
}
