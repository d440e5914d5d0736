/*
 * Handles both rows of the editor's add-clips popup and tells them apart by view id. Each row
 * starts an activity for a result whose request code tells onActivityResult which screen answered.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.videos.slideshows.R;

/**
 * Rows of the "add clips" popup. rl_paint_clips_editor opens the drawing pad, which hands its
 * pictures back (request 5); rl_select_clips_editor opens the media chooser with the project,
 * which hands the project back with the chosen clips (request 4). onActivityResult takes both.
 */
class SelectClipsClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  SelectClipsClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // The popup closes on both paths, before either activity starts.
    this.activity.selectClipsPopup.dismiss();
    if (view.getId() == R.id.rl_paint_clips_editor)
    {
      // Any type but "isFromMainActivity" makes the pad return its pictures instead of opening a
      // new editor.
      Intent intent = new Intent(this.activity, PaintPadActivity.class);
      intent.putExtra("type", "isFromEditorActivity");
      // The pad receives the number of clips the project already holds.
      intent.putExtra("clips_number", this.activity.mediaDatabase.getClipArray().size());
      this.activity.startActivityForResult(intent, 5);
    }
    else
    {
      // Any id other than the paint row leads to the media chooser.
      Intent intent = new Intent(this.activity, EditorChooseActivityNew.class);
      Bundle bundle = new Bundle();
      // A Serializable extra is marshalled when the activity starts, so the chooser works on its
      // own copy of the project.
      bundle.putSerializable("serializableImgData", this.activity.mediaDatabase);
      intent.putExtras(bundle);
      this.activity.startActivityForResult(intent, 4);
    }
  }
}
