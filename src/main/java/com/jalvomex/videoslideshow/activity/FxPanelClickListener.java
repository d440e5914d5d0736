/*
 * Opens the filter panel through PanelClickListener.open with ClipItem.fx and state 12, then calls
 * updateClipCounter with -1.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * Filter button of the top bar (ln_top_fx): opens the filter panel (state 12), with the current
 * clip's filter selected.
 */
class FxPanelClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  FxPanelClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    PanelClickListener.open(this.activity, ClipItem.fx, 12);
    this.activity.updateClipCounter(-1);
  }
}
