/*
 * Add-sticker button of the editor: after the one-second tap guard, it lets togglePlayback act on
 * a playing preview, then opens the sticker popup anchored on the tapped view.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

class AddStickerClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  AddStickerClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // A second tap within a second opens no second popup.
    if (this.activity.isStickerTapTooSoon())
      return;
    if (this.activity.videoPlayer.isPlaying())
      this.activity.togglePlayback(this.activity.videoPlayer.isPlaying(), true);
    this.activity.showStickerPopup(view);
  }
}
