/*
 * Applies a font picked in the text panel: the activity's font number always changes, and when a
 * text is being edited, that text, its selected token and the current clip follow.
 */
package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.tool.PuzzleToken;
import com.jalvomex.videoslideshow.tool.SlidingLayout;

import common.text.util.TextMeasureUtil;
import org.dradelor.videomakerprovideoeditor.database.TextEntity;

class FontTypeSelectListener
  implements SlidingLayout.OnSelectOnclickListener
{
  final EditorActivity activity;

  FontTypeSelectListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onSelect(int position)
  {
    // The position is the font number (0..9, as in fontIcons).
    this.activity.fontType = position;
    TextEntity text = this.activity.currentText;
    // With no current text, the choice is kept only in fontType.
    if (text == null)
      return;
    text.font_type = position;
    PuzzleToken token = this.activity.textPuzzleView.getTokenList().getSelectedToken();
    if (token != null)
    {
      token.setFont(null, position);
      // Another font, another size: the token's frame is measured again around its centre.
      int[] size = TextMeasureUtil.getTextSize(text.title, text.size, position);
      // The border starts at 0,0 and spans the measured width and height, e.g. a text measured 240
      // by 60 gives {0, 0, 240, 60}.
      int[] border = {0, 0, size[0], size[1]};
      text.setBorder(border);
      this.activity.textPuzzleView.setBorder(border);
    }
    this.activity.currentClip.updateText(text);
    this.activity.textPuzzleView.postInvalidate();
  }
}
