/*
 * Routes the top-bar trim button by the current clip's type. Photos get the duration dialog.
 * Videos become the selected clip and open trim state 2.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.VideoEditData;

/**
 * Trim button of the top bar (ln_top_trim). For a video it opens the trim state (2) on the current
 * clip; a photo has nothing to trim, so it asks for the photos' duration instead (the button reads
 * "Duration" when the project starts with a photo, see initClipView).
 */
class TopTrimClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  TopTrimClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    MediaClip clip = this.activity.currentClip;
    // The branch follows the tapped current clip, not the first clip that decides the button's
    // label.
    if (clip.mediaType == VideoEditData.IMAGE_TYPE)
    {
      this.activity.showDurationDialog(0);
    }
    else
    {
      // setEditorState(2) trims the clip at selectedIndex.
      this.activity.selectedIndex = clip.index;
      PanelClickListener.open(this.activity, ClipItem.trim, 2);
    }
  }
}
