/*
 * Tapping the font size button switches the text panel's shared style area to the size row;
 * FontTypeButtonClickListener does the same for the font list, and the colour row is hidden by
 * both.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

class FontButtonClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  FontButtonClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // The text style rows share one place: only the size seek bar shows.
    this.activity.colorListLayout.setVisibility(View.GONE);
    this.activity.fontSizeLayout.setVisibility(View.VISIBLE);
    this.activity.fontTypeListLayout.setVisibility(View.GONE);
  }
}
