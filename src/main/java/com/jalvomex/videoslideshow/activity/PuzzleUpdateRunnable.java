/*
 * Copies a moved, scaled or rotated PuzzleToken back into the current clip's sticker or text with
 * the same id. The sticker is chosen when editMode is the sticker state, the text otherwise.
 * Position, size, rotation and the nine matrix values are written, then the clip stores the
 * entity. Only the sticker path sends 33 for a redraw, and nothing happens without a current clip
 * or a matching entity.
 */
package com.jalvomex.videoslideshow.activity;

import android.graphics.PointF;

import com.jalvomex.videoslideshow.tool.PuzzleToken;

import org.dradelor.videomakerprovideoeditor.database.FxStickerEntity;
import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.TextEntity;

class PuzzleUpdateRunnable
  implements Runnable
{
  final EditorActivity activity;
  final PuzzleToken token;

  PuzzleUpdateRunnable(EditorActivity activity, PuzzleToken token)
  {
    this.activity = activity;
    this.token = token;
  }

  public void run()
  {
    MediaClip clip = this.activity.currentClip;
    if (clip == null)
      return;
    PointF center = this.token.getCenter();
    PointF size = this.token.getSize();
    // Nine slots, the size Matrix.getValues fills for a 3x3 matrix.
    float[] values = new float[9];
    this.token.getMatrix().getValues(values);
    // change_x/change_y add up how far the user has moved it; non-zero marks a moved text or sticker.
    if (EditorActivity.editMode == EditorActivity.EDITOR_STATE_STICKER)
    {
      // The token's own sticker, by the id that it was made with
      FxStickerEntity sticker = null;
      // The loop does not stop at the first match, so if ids repeat the last one wins.
      for (FxStickerEntity s : clip.getStickerList())
        if (s.id == this.token.id)
          sticker = s;
      if (sticker == null)
        return;
      // The delta is taken before the position is overwritten: stored x 100 and new center 130 add
      // 30 to change_x.
      sticker.change_x += center.x - sticker.stickerPosX;
      sticker.change_y += center.y - sticker.stickerPosY;
      sticker.stickerPosX = center.x;
      sticker.stickerPosY = center.y;
      sticker.stickerWidth = size.x;
      sticker.stickerHeight = size.y;
      // Rotation is stored twice: truncated to int in stickerRotation and unchanged in
      // rotate_init.
      sticker.stickerRotation = (int) this.token.rotateInit;
      sticker.rotate_init = this.token.rotateInit;
      // The array is new on every run, so each entity keeps its own values.
      sticker.matrix_value = values;
      clip.updateStickerEntity(sticker);
      // 33: the sticker tokens changed, the preview redraws them.
      this.activity.handler.sendEmptyMessage(33);
    }
    else
    {
      TextEntity text = null;
      for (TextEntity t : clip.getTextList())
        if (t.TextId == this.token.id)
          text = t;
      if (text == null)
        return;
      text.change_x += center.x - text.offset_x;
      text.change_y += center.y - text.offset_y;
      // offset_x keeps only the integer part (130.7 becomes 130), while the delta above used the
      // unrounded center.
      text.offset_x = (int) center.x;
      text.offset_y = (int) center.y;
      text.cellWidth = size.x;
      text.cellHeight = size.y;
      text.rotate_init = this.token.rotateInit;
      text.matrix_value = values;
      // Unlike the sticker path, no redraw message is sent here.
      clip.updateText(text);
    }
  }
}
