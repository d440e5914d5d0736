/*
 * Connects taps on text tokens in the preview to the text track, the range bar and the style
 * controls. The text on the range bar stays off the track. select puts that text back with toTrack
 * and loads the tapped segment through restoreTextRange. onTokenSelected finds the segment by an
 * exact time match, onTokenDelete removes the current text, and onTokenEdit opens the text dialog.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

import com.jalvomex.videoslideshow.tool.FreePuzzleView;
import com.jalvomex.videoslideshow.tool.PuzzleToken;
import com.jalvomex.videoslideshow.tool.StickerRect;

import org.dradelor.videomakerprovideoeditor.database.TextEntity;

class TextPuzzleListener
  implements FreePuzzleView.OnCellActionListener
{
  final EditorActivity activity;

  TextPuzzleListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onTokenSelected(PuzzleToken token)
  {
    // Only while its panel is open: outside it the range bar and the track are not being edited
    if (EditorActivity.editMode != 1)
      return;
    // The tapped token's own text, and a segment of the track with its range, go on the range bar.
    EditorActivity a = this.activity;
    TextEntity text = null;
    // There is no break, so among texts sharing the token's id, the last one wins.
    for (TextEntity t : a.currentClip.getTextList())
      if (t.TextId == token.id)
        text = t;
    // Nothing happens for a token with no text, for the text already on the bar, or while there is
    // no track.
    if (text == null || text == a.currentText || a.activeTextView == null)
      return;
    for (StickerRect rect : a.activeTextView.getList())
    {
      // Both sides are int milliseconds, so the times must match exactly.
      if (rect.startTime == text.start_time && rect.endTime == text.end_time)
      {
        select(a, rect);
        // restoreTextRange finds the segment's text by time, the first of texts with that range
        if (a.currentText != text)
        {
          a.currentText = text;
          // The token is reselected by the segment's middle time and the text's id, so the preview
          // selection follows the text that was forced onto the bar.
          a.textPuzzleView.getTokenList().selectByTime(0, (text.start_time + text.end_time) / 2, text.TextId);
          // The colour, font and size controls are set to this text, so a later confirm keeps its
          // style.
          a.textColor = text.color;
          a.colorSliding.setSelection(a.textColor);
          a.fontType = text.font_type;
          a.fontTypeSliding.setSelection(a.fontType);
          showSize(a);
        }
        return;
      }
    }
  }

  public void onTokenDelete(PuzzleToken token)
  {
    // Deletes the text on the range bar and its (selected) token; the text that deleteText puts on the
    // range bar leaves the track, as restoreTextRange takes it off.
    this.activity.deleteText(false);
    if (this.activity.activeTextView != null)
      this.activity.activeTextView.finishEditing();
  }

  public void onTokenEdit(PuzzleToken token)
  {
    // Text tokens open the edit dialog, while sticker tokens do nothing here.
    this.activity.showTextEditDialog();
  }

  // The text on the range bar goes back onto the track, and the text of the given segment comes onto
  // the range bar (restoreTextRange takes the track's last segment, where selectRect puts it).
  static void select(EditorActivity a, StickerRect rect)
  {
    // This must come before selectRect: the old text's segment is added first, and the chosen
    // segment is then moved last, where restoreTextRange reads it.
    toTrack(a);
    a.activeTextView.selectRect(rect);
    a.restoreTextRange();
  }

  // The size bar and textSize follow the text on the range bar, so OK keeps the size that its token shows.
  static void showSize(EditorActivity a)
  {
    a.textSize = a.currentText.freeTextSize;
    // The seek bar gets the size truncated to a whole number.
    a.fontSizeSeekBar.setProgress((int) a.textSize);
  }

  // The text on the range bar is not on the track; it goes there with the bar's range and size, as confirmTextEdit2 does.
  static void toTrack(EditorActivity a)
  {
    // Nothing is written while no text is current or while the bar is hidden.
    if (a.currentText == null || a.textRangeSeekBar.getVisibility() != View.VISIBLE)
      return;
    // For example, availableDuration 10000 ms with thumbs at 20 and 60 gives 2000 and 6000 ms.
    a.currentText.start_time = (int) (a.availableDuration * (a.textRangeSeekBar.getSelectedMinValue().floatValue() / 100F));
    a.currentText.end_time = (int) (a.availableDuration * (a.textRangeSeekBar.getSelectedMaxValue().floatValue() / 100F));
    a.currentText.size = a.textSize;
    a.currentText.from_x = a.textRangeSeekBar.normalizedToScreen(a.textRangeSeekBar.valueToNormalized(a.textRangeSeekBar.getSelectedMinValue()));
    a.currentText.end_x = a.textRangeSeekBar.normalizedToScreen(a.textRangeSeekBar.valueToNormalized(a.textRangeSeekBar.getSelectedMaxValue()));
    // The padding is set before the segment is built, so its x values match the bar.
    a.activeTextView.setpadding(a.textRangeSeekBar.getpadding());
    a.activeTextView.addRect(new StickerRect(EditorActivity.appContext, a.currentText.from_x, a.currentText.end_x,
        a.currentText.start_time, a.currentText.end_time, EditorActivity.rowIndex));
    // The updated text is saved into the clip.
    a.currentClip.updateText(a.currentText);
  }
}
