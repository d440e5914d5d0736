/*
 * The -1 index stands for no single choice, and SET_ALL_AUTO_VALUES tells applyFilterMode to fill
 * every clip itself; the tap does nothing else, leaving the preview refresh and the saving to that
 * method.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

import com.jalvomex.videoslideshow.types.SetAllMode;

/**
 * Auto button of the filter panel (iv_autofx_editor_activity): every clip gets a filter picked at
 * random (applyFilterMode also moves the picker to the current clip's one, sends message 9 and
 * saves the draft). The project then has no single filter mode (-1).
 */
class AutoFxClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  AutoFxClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.applyFilterMode(-1, SetAllMode.SET_ALL_AUTO_VALUES, false, true);
  }
}
