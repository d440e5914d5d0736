/*
 * Colour button of the text style row: it only changes visibility, so the chosen colour and the
 * text are untouched until a swatch is picked.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

class ColorButtonClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  ColorButtonClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // The text style rows share one place: only the colour list shows.
    this.activity.colorListLayout.setVisibility(View.VISIBLE);
    this.activity.fontSizeLayout.setVisibility(View.GONE);
    this.activity.fontTypeListLayout.setVisibility(View.GONE);
  }
}
