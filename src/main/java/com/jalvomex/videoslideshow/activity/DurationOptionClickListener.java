/*
 * Handles a pick in the photo duration list. The last row opens the custom input dialog, and any
 * other row i applies (i + 1) * 1000 ms. apply is shared with the custom input's OK, so both paths
 * change the clips, the timeline and the saved draft in the same order.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.jalvomex.videoslideshow.adapter.DurationOptionAdapter;
import com.jalvomex.videoslideshow.tool.AppSettings;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;

/**
 * An entry of the photo duration dialog (showDurationDialog): entry i is (i + 1) seconds for the
 * current photo or for every photo, as durationMode says; the last entry, "Custom", asks for the
 * seconds instead (showDurationInputDialog).
 */
class DurationOptionClickListener
  implements AdapterView.OnItemClickListener
{
  final EditorActivity activity;
  final Dialog dialog;
  final DurationOptionAdapter adapter;

  DurationOptionClickListener(EditorActivity activity, Dialog dialog, DurationOptionAdapter adapter)
  {
    this.activity = activity;
    this.dialog = dialog;
    this.adapter = adapter;
  }

  // The photos take the new duration (updateClipDuration also rescales their texts and stickers),
  // then the timeline and the draft follow.
  static void apply(EditorActivity activity, int durationMs)
  {
    activity.updateClipDuration(durationMs);
    activity.refreshTimeline();
    // Comes after the timeline refresh, so the draft is built from the project as just changed and
    // is then saved.
    videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(activity.mediaDatabase, null, null, false);
    videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.dialog.dismiss();
    // Compared with getCount() - 1, so the custom row is always the last one, however many fixed
    // entries the adapter has.
    if (position == this.adapter.getCount() - 1)
    {
      this.activity.showDurationInputDialog();
      return;
    }
    // The entry checked in the dialog is the duration every photo was last given.
    if (this.activity.durationMode == 0)
      AppSettings.setClipDurationSetting(this.activity, position);
    // Row 2, for example, gives 3000 ms.
    apply(this.activity, (position + 1) * 1000);
  }
}
