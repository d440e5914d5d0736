/*
 * Opens the rotate panel through PanelClickListener.open, with ClipItem.rotate and editor state 8.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * Rotate button of the top bar (ln_top_rotate, shown for photos only): opens the rotate panel
 * (state 8), whose bt_rotate turns the photo.
 */
class RotatePanelClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  RotatePanelClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    PanelClickListener.open(this.activity, ClipItem.rotate, 8);
  }
}
