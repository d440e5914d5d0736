/*
 * Handles the top-bar text button. With a current clip, it stops playback and opens text panel
 * state 1. It then shows the text editor and restores the last text range. Once guides exist, it
 * also queues the text guide.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

class TopTextClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  TopTextClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    if (this.activity.currentClip == null)
      return;
    // Playback stops before the text panel (editor state 1) opens.
    if (this.activity.videoPlayer.isPlaying())
      this.activity.togglePlayback(this.activity.videoPlayer.isPlaying(), true);
    PanelClickListener.open(this.activity, ClipItem.text, 1);
    this.activity.showTextEditor();
    // The newest text goes back onto the range bar for editing; with no text the add dialog opens.
    this.activity.restoreTextRange();
    // The guide overlay exists once the editor's first guide has been set up; its guide frames the
    // add button once the panel that shows it is laid out.
    if (this.activity.effectAdapter != null)
      view.post(this.activity::showTextGuide);
  }
}
