/*
 * Closes the tip dialog; when the sticker track exists, the rejected segment is removed and the
 * track redrawn first.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.view.View;

import com.jalvomex.videoslideshow.tool.StickerRect;

/**
 * OK of the "no room for another sticker" tip: the range that did not fit is dropped and the
 * sticker track is drawn again.
 */
class TipOkListener
  implements View.OnClickListener
{
  final EditorActivity activity;
  final StickerRect rect;
  final Dialog dialog;

  TipOkListener(EditorActivity activity, StickerRect rect, Dialog dialog)
  {
    this.activity = activity;
    this.rect = rect;
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    if (this.activity.currentStickerView != null)
    {
      this.activity.currentStickerView.removeRect(this.rect);
      this.activity.currentStickerView.refresh();
    }
    // The dialog is dismissed in every case, after any track update.
    this.dialog.dismiss();
  }
}
