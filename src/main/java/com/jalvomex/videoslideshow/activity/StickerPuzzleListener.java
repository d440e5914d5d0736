/*
 * Connects taps on sticker tokens in the preview to the sticker track and the range bar. The
 * sticker on the range bar is kept off the track. select puts that sticker back onto the track
 * with the bar's range, and restoreStickerRange then loads the chosen segment onto the bar.
 * onTokenSelected finds a tapped token's segment by matching times, and onTokenDelete removes the
 * current sticker through the activity.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

import com.jalvomex.videoslideshow.tool.FreePuzzleView;
import com.jalvomex.videoslideshow.tool.PuzzleToken;
import com.jalvomex.videoslideshow.tool.StickerRect;

import org.dradelor.videomakerprovideoeditor.database.FxStickerEntity;

class StickerPuzzleListener
  implements FreePuzzleView.OnCellActionListener
{
  final EditorActivity activity;

  StickerPuzzleListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onTokenSelected(PuzzleToken token)
  {
    // Only while its panel is open: outside it the range bar and the track are not being edited
    if (EditorActivity.editMode != EditorActivity.EDITOR_STATE_STICKER)
      return;
    // The tapped token's own sticker, and a segment of the track with its range (ms), go on the range bar.
    EditorActivity a = this.activity;
    FxStickerEntity sticker = null;
    // There is no break, so when ids repeat, the last sticker with the token's id wins.
    for (FxStickerEntity s : a.currentClip.getStickerList())
      if (s.id == token.id)
        sticker = s;
    // Nothing happens for a token with no sticker, for the sticker already on the bar, or while
    // there is no track.
    if (sticker == null || sticker == a.currentSticker || a.currentStickerView == null)
      return;
    for (StickerRect rect : a.currentStickerView.getList())
    {
      // Segments hold int milliseconds and stickers hold float seconds, so the match allows 1 ms:
      // a segment start of 2299 still matches a sticker at 2.3 s (2300).
      if (Math.abs(rect.startTime - sticker.startTime * 1000) <= 1 && Math.abs(rect.endTime - sticker.endTime * 1000) <= 1)
      {
        select(a, rect);
        // restoreStickerRange finds the segment's sticker by time, the first of stickers with that range
        if (a.currentSticker != sticker)
        {
          a.currentSticker = sticker;
          // The token is reselected by the segment's middle time and the sticker's id, so the
          // preview selection follows the sticker that was forced onto the bar.
          a.stickerPuzzleView.getTokenList().selectByTime(1, (rect.startTime + rect.endTime) / 2, sticker.id);
        }
        // Only the first segment that matches is used.
        return;
      }
    }
  }

  public void onTokenDelete(PuzzleToken token)
  {
    // Deletes the sticker on the range bar and its (selected) token; the sticker that deleteSticker puts
    // on the range bar leaves the track, as restoreStickerRange takes it off.
    this.activity.deleteSticker(false);
    if (this.activity.currentStickerView != null)
      this.activity.currentStickerView.finishEditing();
  }

  public void onTokenEdit(PuzzleToken token)
  {
    // A sticker has no words to edit; it is moved, turned and sized on the preview.
  }

  // The sticker on the range bar goes back onto the track, and the sticker of the given segment comes
  // onto the range bar (restoreStickerRange takes the track's last segment, where selectRect puts it).
  static void select(EditorActivity a, StickerRect rect)
  {
    FxStickerEntity sticker = a.currentSticker;
    // With no sticker on the bar, or with the bar hidden, nothing is written back and only the new
    // segment is loaded.
    if (sticker != null && a.stickerRangeSeekBar.getVisibility() == View.VISIBLE)
    {
      // as confirmStickerEdit puts it there: times (ms) and screen x from the range bar
      int start = (int) (a.availableDuration * (a.stickerRangeSeekBar.getSelectedMinValue().floatValue() / 100F));
      int end = (int) (a.availableDuration * (a.stickerRangeSeekBar.getSelectedMaxValue().floatValue() / 100F));
      // For example, availableDuration 6000 ms with thumbs at 50 and 75 gives 3000 and 4500 ms,
      // stored as 3.0 and 4.5 s.
      sticker.startTime = start / 1000F;
      sticker.endTime = end / 1000F;
      sticker.from_x = a.stickerRangeSeekBar.normalizedToScreen(a.stickerRangeSeekBar.valueToNormalized(a.stickerRangeSeekBar.getSelectedMinValue()));
      sticker.end_x = a.stickerRangeSeekBar.normalizedToScreen(a.stickerRangeSeekBar.valueToNormalized(a.stickerRangeSeekBar.getSelectedMaxValue()));
      // The track takes the bar's padding before the segment is built, so the segment's x values
      // line up with the bar.
      a.currentStickerView.setpadding(a.stickerRangeSeekBar.getpadding());
      a.currentStickerView.addRect(new StickerRect(EditorActivity.appContext, sticker.from_x, sticker.end_x, start, end,
          EditorActivity.rowIndex));
      // The changed sticker is saved into the clip.
      a.currentClip.updateStickerEntity(sticker);
    }
    // Order matters: the old sticker's segment is added first, and the chosen segment is then
    // moved last, so restoreStickerRange loads the chosen one and not the one just added.
    a.currentStickerView.selectRect(rect);
    a.restoreStickerRange();
  }
}
