/*
 * Top-bar transition button: sets the transition editor state through PanelClickListener.open,
 * then refreshes the clip counter.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * Transition button of the top bar (ln_top_trans): opens the transition panel (state 11), with the
 * current clip's transition selected.
 */
class TransTopClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  TransTopClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    PanelClickListener.open(this.activity, ClipItem.trans, EditorActivity.EDITOR_STATE_TRANSITION);
    this.activity.updateClipCounter(-1);
  }
}
