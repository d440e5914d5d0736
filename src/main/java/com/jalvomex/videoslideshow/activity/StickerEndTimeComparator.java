/*
 * Orders stickers by end time: ends of 2.5 s and 4.0 s give a negative result, so the 2.5 s
 * sticker comes first.
 */
package com.jalvomex.videoslideshow.activity;

import java.util.Comparator;

import org.dradelor.videomakerprovideoeditor.database.FxStickerEntity;

class StickerEndTimeComparator
  implements Comparator<FxStickerEntity>
{
  final EditorActivity activity;

  StickerEndTimeComparator(EditorActivity activity)
  {
    this.activity = activity;
  }

  public int compare(FxStickerEntity a, FxStickerEntity b)
  {
    // Earliest end (s) first.
    return Float.compare(a.endTime, b.endTime);
  }
}
