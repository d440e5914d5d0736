package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.tool.FreePuzzleView;
import com.jalvomex.videoslideshow.tool.PuzzleToken;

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
    // The view has selected and redrawn the token; the text to edit is the one on the range bar.
  }

  public void onTokenDelete(PuzzleToken token)
  {
    // Deletes the text on the range bar and its (selected) token.
    this.activity.deleteText(false);
  }

  public void onTokenEdit(PuzzleToken token)
  {
    this.activity.showTextEditDialog();
  }
}
