/*
 * Click handler for the high-quality choice in the trim screen's export dialog. It marks its own
 * button selected and the other unselected, stores quality 2 on TrimActivity, closes the dialog
 * and starts the export of the chosen range.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;

/**
 * 导出质量对话框的第二项（高质量）：记下质量 2，关掉对话框，导出视频。
 * The copy keeps the source's own quality either way; the choice stays in videoQuality.
 */
class QualityTwoClickListener
  implements View.OnClickListener
{
  final TrimActivity activity;
  final ImageButton firstButton;
  final ImageButton secondButton;
  final Dialog dialog;

  QualityTwoClickListener(TrimActivity activity, ImageButton firstButton, ImageButton secondButton, Dialog dialog)
  {
    this.activity = activity;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    // Both buttons are set each time, so only one of the two quality buttons ever shows as chosen.
    this.secondButton.setSelected(true);
    this.firstButton.setSelected(false);
    this.activity.videoQuality = 2;
    this.dialog.dismiss();
    VideoExportClickListener.exportRange(this.activity, false);
  }
}
