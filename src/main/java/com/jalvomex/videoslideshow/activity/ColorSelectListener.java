/*
 * Sets the colour for the next text. When a text is being edited, it also recolours that text: the
 * text's stored index, the selected token's drawn colour and the clip's copy through updateText,
 * then a redraw.
 */
package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.tool.PuzzleToken;
import com.jalvomex.videoslideshow.tool.SlidingLayout;

class ColorSelectListener
  implements SlidingLayout.OnSelectOnclickListener
{
  final EditorActivity activity;

  ColorSelectListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onSelect(int position)
  {
    // The position is the TextColorPalette index; it also goes to the next confirmed text.
    this.activity.textColor = position;
    if (this.activity.currentText == null)
      return;
    this.activity.currentText.color = position;
    PuzzleToken token = this.activity.textPuzzleView.getTokenList().getSelectedToken();
    if (token != null)
      token.setColor(TextColorPalette.colors[position]);
    this.activity.currentClip.updateText(this.activity.currentText);
    this.activity.textPuzzleView.postInvalidate();
  }
}
