/*
 * Passes the trim screen to VideoExportClickListener.exportRange with true, where
 * QualityOneClickListener makes the same call with false.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * 导出音乐：选中区间的声音存成新文件。
 */
class MusicExportClickListener
  implements View.OnClickListener
{
  final TrimActivity activity;

  MusicExportClickListener(TrimActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    VideoExportClickListener.exportRange(this.activity, true);
  }
}
