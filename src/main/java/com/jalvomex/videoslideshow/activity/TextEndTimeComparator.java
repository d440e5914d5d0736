/*
 * Orders texts by end time in ms: ends of 1500 and 2000 give -500, so the 1500 text sorts first.
 */
package com.jalvomex.videoslideshow.activity;

import java.util.Comparator;

import org.dradelor.videomakerprovideoeditor.database.TextEntity;

class TextEndTimeComparator
  implements Comparator<TextEntity>
{
  final EditorActivity activity;

  TextEndTimeComparator(EditorActivity activity)
  {
    this.activity = activity;
  }

  public int compare(TextEntity a, TextEntity b)
  {
    // Earliest end (ms) first.
    return a.end_time - b.end_time;
  }
}
