/*
 * Shows the editor's one add-clips popup as a drop-down under the tapped view, then passes it to
 * PopupUtils.hold; the same popup object is reused on every tap.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

import com.jalvomex.videoslideshow.util.PopupUtils;

/**
 * Add button beside the clip list (bt_add_img): shows the "add clips" popup that
 * createSelectClipsPopup built (draw a picture, or choose photos and videos).
 */
class AddImageClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  AddImageClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.selectClipsPopup.showAsDropDown(view);
    PopupUtils.hold(this.activity.selectClipsPopup);
  }
}
