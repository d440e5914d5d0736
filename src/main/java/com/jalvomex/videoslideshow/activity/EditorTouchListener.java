/*
 * Returns true for every event, so no touch passes through while the overlay shows. On ACTION_UP
 * it dismisses the guide, clears guideSteps and stores editop_menu as false.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.MotionEvent;
import android.view.View;

import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;

/**
 * Touches on the editor's guide overlay: it takes them all while it shows, and a tap closes it.
 * The editor guide ("editop_menu") is shown once: it is not shown again after that tap.
 */
class EditorTouchListener
  implements View.OnTouchListener
{
  final EditorActivity activity;

  EditorTouchListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public boolean onTouch(View view, MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_UP)
    {
      this.activity.effectAdapter.dismiss();
      this.activity.guideSteps.clear();
      videomakerprovideoeditorApplication.getPreferences().edit().putBoolean("editop_menu", false).commit();
    }
    // Consuming ACTION_DOWN as well is needed, or the ACTION_UP of the same gesture would not
    // arrive here.
    return true;
  }
}
