/*
 * Listens on a sticker token and passes each change to EditorActivity.postPuzzleUpdate, with the
 * token as the only data passed.
 */
package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.tool.PuzzleToken;

class StickerTokenCallback
  implements PuzzleToken.OnTokenChangeListener
{
  final EditorActivity activity;

  StickerTokenCallback(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onTokenChanged(PuzzleToken token)
  {
    // The sticker's place, size and turn are written back on the UI thread (PuzzleUpdateRunnable).
    this.activity.postPuzzleUpdate(token);
  }
}
