package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.tool.FreePuzzleView;
import com.jalvomex.videoslideshow.tool.PuzzleToken;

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
    // The view has selected and redrawn the token; the sticker to edit is the one on the range bar.
  }

  public void onTokenDelete(PuzzleToken token)
  {
    // Deletes the sticker on the range bar and its (selected) token.
    this.activity.deleteSticker(false);
  }

  public void onTokenEdit(PuzzleToken token)
  {
    // A sticker has no words to edit; it is moved, turned and sized on the preview.
  }
}
