/*
 * Reacts the same way to every action it receives: it reloads the sticker grid through setContext,
 * and skips this while emojiView has not been created.
 */
package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.event.EditorEventBus;

class EmojiEventListener
  implements EditorEventBus.EventListener
{
  final EditorActivity activity;

  EmojiEventListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onEvent(String actionId, Object data)
  {
    // ACTION_ID_EMOJI_ADD / _DELETE / _UPDATE / _SORT: the stickers changed, so the sticker grid,
    // once built, is filled again (setContext looks the stickers up anew).
    if (this.activity.emojiView != null)
      this.activity.emojiView.setContext(this.activity);
  }
}
