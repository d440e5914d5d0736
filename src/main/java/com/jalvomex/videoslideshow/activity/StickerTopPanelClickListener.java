/*
 * Opens the sticker panel from the top bar. It stops playback, switches the editor to the sticker
 * state, shows the sticker editor, centres the token spot and loads a sticker for editing, in that
 * order.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

class StickerTopPanelClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  StickerTopPanelClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // Without a current clip there is nothing to attach stickers to, so the click does nothing.
    if (this.activity.currentClip == null)
      return;
    // Playback stops before the sticker panel opens.
    if (this.activity.videoPlayer.isPlaying())
      this.activity.togglePlayback(this.activity.videoPlayer.isPlaying(), true);
    PanelClickListener.open(this.activity, ClipItem.sticker, EditorActivity.EDITOR_STATE_STICKER);
    this.activity.showStickerEditor();
    // A new sticker's token comes at the middle of the picture, where addSticker stores the sticker.
    this.activity.stickerPuzzleView.setCenter(this.activity.glWidth / 2, this.activity.glHeight / 2);
    // The newest sticker goes back onto the range bar for editing; with none the sticker popup opens.
    this.activity.restoreStickerRange();
  }
}
