/*
 * Removes the current clip's recorded voice in the editor's voice panel and resets the panel's
 * bar, time label and buttons.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

import org.stagex.danmaku.helper.SystemUtility;

/**
 * bt_record_delete in the voice panel: the current clip loses its voice and the panel offers to
 * record again, as setEditorState(7) shows a clip without a voice.
 */
class RecordDeleteClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  RecordDeleteClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // Deleting is refused while a recording runs or when no clip is selected.
    if (this.activity.recordingVoice || this.activity.currentClip == null)
      return;
    // The preview is stopped first, so the voice being removed is not still playing.
    RecordPlayClickListener.stopPreview(this.activity);
    this.activity.currentClip.deleteVoice();
    // The elapsed-time label and the record bar go back to zero; only the add button stays
    // visible.
    this.activity.recordBar1Text.setText(SystemUtility.getTimeString(0));
    this.activity.recordSeekBar.setRecordProgress(0, true);
    this.activity.voiceAddButton.setVisibility(View.VISIBLE);
    this.activity.voiceDeleteButton.setVisibility(View.GONE);
    this.activity.voiceVolumeButton.setVisibility(View.GONE);
  }
}
