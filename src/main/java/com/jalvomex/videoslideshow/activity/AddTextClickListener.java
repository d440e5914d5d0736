/*
 * Add-text button of the editor: it ignores taps within the one-second guard, lets togglePlayback
 * act on a playing preview, then opens the add-text dialog.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

class AddTextClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  AddTextClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // A second tap within a second opens no second dialog.
    if (this.activity.isTapTooSoon())
      return;
    if (this.activity.videoPlayer.isPlaying())
      this.activity.togglePlayback(this.activity.videoPlayer.isPlaying(), true);
    this.activity.showAddTextDialog();
  }
}
