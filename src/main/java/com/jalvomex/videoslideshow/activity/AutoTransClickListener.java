/*
 * After applyTransition fills every clip with random transitions, updateClipCounter gets -1 in
 * place of a clip position to refresh the counter and the picker.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

import com.jalvomex.videoslideshow.types.SetAllMode;

/**
 * Auto button of the transition panel (iv_autotr_editor_activity): every clip gets a transition
 * picked at random; the picker then shows the current clip's one.
 */
class AutoTransClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  AutoTransClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.applyTransition(-1, SetAllMode.SET_ALL_AUTO_VALUES, false, true);
    this.activity.updateClipCounter(-1);
  }
}
