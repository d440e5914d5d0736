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
    // The tapped text, found by its time as restoreTextRange finds a segment's text, goes on the range bar.
    EditorActivity a = this.activity;
    TextEntity text = a.currentClip.findText((token.startTime + token.endTime) / 2);
    if (text == null || text == a.currentText || a.activeTextView == null)
      return;
    for (StickerRect rect : a.activeTextView.getList())
    {
      if (a.currentClip.findText((rect.startTime + rect.endTime) / 2) == text)
      {
        select(a, rect);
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
    this.activity.showTextEditDialog();
  }

  // The text on the range bar goes back onto the track, and the text of the given segment comes onto
  // the range bar (restoreTextRange takes the track's last segment, where selectRect puts it).
  static void select(EditorActivity a, StickerRect rect)
  {
    toTrack(a);
    a.activeTextView.selectRect(rect);
    a.restoreTextRange();
  }

  // The text on the range bar is not on the track; it goes there with the bar's range, as confirmTextEdit2 does.
  static void toTrack(EditorActivity a)
  {
    if (a.currentText == null || a.textRangeSeekBar.getVisibility() != View.VISIBLE)
      return;
    a.currentText.start_time = (int) (a.availableDuration * (a.textRangeSeekBar.getSelectedMinValue().floatValue() / 100F));
    a.currentText.end_time = (int) (a.availableDuration * (a.textRangeSeekBar.getSelectedMaxValue().floatValue() / 100F));
    a.currentText.from_x = a.textRangeSeekBar.normalizedToScreen(a.textRangeSeekBar.valueToNormalized(a.textRangeSeekBar.getSelectedMinValue()));
    a.currentText.end_x = a.textRangeSeekBar.normalizedToScreen(a.textRangeSeekBar.valueToNormalized(a.textRangeSeekBar.getSelectedMaxValue()));
    a.activeTextView.setpadding(a.textRangeSeekBar.getpadding());
    a.activeTextView.addRect(new StickerRect(EditorActivity.appContext, a.currentText.from_x, a.currentText.end_x,
        a.currentText.start_time, a.currentText.end_time, EditorActivity.rowIndex));
    a.currentClip.updateText(a.currentText);
  }
}
