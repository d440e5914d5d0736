/*
 * Orders stickers by start time: starts of 1.0 s and 0.5 s give a positive result, so the 0.5 s
 * sticker sorts first.
 */
package com.jalvomex.videoslideshow.activity;

import java.util.Comparator;

import org.dradelor.videomakerprovideoeditor.database.FxStickerEntity;

class StickerStartTimeComparator
  implements Comparator<FxStickerEntity>
{
  final EditorActivity activity;

  StickerStartTimeComparator(EditorActivity activity)
  {
    this.activity = activity;
  }

  public int compare(FxStickerEntity a, FxStickerEntity b)
  {
    // Earliest start (s) first.
    return Float.compare(a.startTime, b.startTime);
  }
}
