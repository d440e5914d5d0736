/*
 * Forwards change events of one text token to the editor. The token given at construction is
 * posted, not the callback's argument, so each token needs its own listener.
 */
package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.tool.PuzzleToken;

class TokenChangeListener
  implements PuzzleToken.OnTokenChangeListener
{
  final EditorActivity activity;
  final PuzzleToken token;

  TokenChangeListener(EditorActivity activity, PuzzleToken token)
  {
    this.activity = activity;
    this.token = token;
  }

  public void onTokenChanged(PuzzleToken changed)
  {
    // The text's place, size and turn are written back on the UI thread (PuzzleUpdateRunnable).
    this.activity.postPuzzleUpdate(this.token);
  }
}
