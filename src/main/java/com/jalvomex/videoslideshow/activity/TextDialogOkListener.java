/*
 * Applies the words typed in the text dialog to the current text. It measures the words, rebuilds
 * the text's preview token with the old token's id, style, time, rotation and place, and saves the
 * text into the clip.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.graphics.PointF;
import android.view.View;
import android.widget.EditText;

import com.jalvomex.videoslideshow.tool.FreePuzzleView;
import com.jalvomex.videoslideshow.tool.PuzzleToken;

import common.text.util.TextMeasureUtil;
import org.dradelor.videomakerprovideoeditor.database.TextEntity;

class TextDialogOkListener
  implements View.OnClickListener
{
  final EditorActivity activity;
  final Dialog dialog;
  final EditText editText;

  TextDialogOkListener(EditorActivity activity, Dialog dialog, EditText editText)
  {
    this.activity = activity;
    this.dialog = dialog;
    this.editText = editText;
  }

  public void onClick(View view)
  {
    String title = this.editText.getText().toString();
    this.dialog.dismiss();
    TextEntity text = this.activity.currentText;
    FreePuzzleView.TokenList tokens = this.activity.textPuzzleView.getTokenList();
    // The selected token is taken to be the token of the current text.
    PuzzleToken old = tokens.getSelectedToken();
    // An empty input leaves the text as it was.
    if (text == null || old == null || title.trim().length() == 0)
      return;
    text.title = title;
    // size[0] and size[1] become the right and bottom of the border, which starts at 0,0.
    int[] size = TextMeasureUtil.getTextSize(title, text.size, text.font_type);
    int[] border = {0, 0, size[0], size[1]};
    text.setBorder(border);
    // A token keeps the words it was made with, so a new token takes the old one's place, turn and time.
    PointF center = old.getCenter();
    tokens.removeToken(old);
    PuzzleToken token = this.activity.textPuzzleView.addToken(title, border, false);
    // Keeping the old id keeps the token matched to its TextEntity through TextId.
    token.id = old.id;
    token.setInitialized(true);
    token.setTextSize(text.freeTextSize);
    token.setColor(TextColorPalette.colors[text.color]);
    token.setFont(null, text.font_type);
    token.setTimeRange(old.startTime, old.endTime);
    token.rotateInit = old.rotateInit;
    token.autoRotate = old.autoRotate;
    // The matrix is copied first and the offset applied after it, so the new token sits at the old
    // centre.
    token.setMatrix(old.getMatrix());
    token.setOffset(center.x, center.y);
    // The new token needs its own listener, because the old one was bound to the removed token.
    token.setOnTokenChangeListener(new TokenChangeListener(this.activity, token));
    // Line data is copied back only after the token has laid out the words, so the stored text
    // matches what is drawn.
    text.texts = token.texts;
    text.tempH = token.tempHeight;
    text.hightLines = token.highLines;
    this.activity.currentClip.updateText(text);
    this.activity.textPuzzleView.postInvalidate();
  }
}
