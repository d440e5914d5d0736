/*
 * Tapping the font type button switches the text panel's shared style area to the font list, the
 * counterpart of FontButtonClickListener, which shows the size row instead.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

class FontTypeButtonClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  FontTypeButtonClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // The text style rows share one place: only the font list shows.
    this.activity.colorListLayout.setVisibility(View.GONE);
    this.activity.fontSizeLayout.setVisibility(View.GONE);
    this.activity.fontTypeListLayout.setVisibility(View.VISIBLE);
  }
}
