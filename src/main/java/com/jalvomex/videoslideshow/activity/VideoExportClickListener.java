/*
 * Export button of the trim screen and the export routine it shares. The click only opens the
 * quality dialog. exportRange does the work: it names the output from the source's base name and a
 * timestamp in work path 3, has VideoMuxer cut trimStart..trimEnd, then registers and reports the
 * file.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

import com.jalvomex.videoslideshow.service.MediaScanner;
import com.jalvomex.videoslideshow.storage.StoragePaths;
import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.videos.slideshows.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.stagex.danmaku.player.VideoMuxer;

/**
 * 导出视频：先选导出质量（QualityOne/TwoClickListener 接着导出）。
 */
class VideoExportClickListener
  implements View.OnClickListener
{
  final TrimActivity activity;

  VideoExportClickListener(TrimActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.showQualityDialog();
  }

  /**
   * 把选中区间（准备好时是整个文件）交给转码器剪成导出目录里的新文件；audioOnly 时只要声音（.m4a）。
   * Shared by the quality listeners and the music export. The new file goes to the media library
   * and its path is shown; a file the transcoder cannot cut gives the format toast.
   */
  static void exportRange(TrimActivity activity, boolean audioOnly)
  {
    String srcPath = activity.playlist.get(activity.selectedIndex);
    String name = new File(srcPath).getName();
    // Only a dot after the first character counts as an extension. So clip.mp4 becomes clip, while
    // .hidden is kept whole.
    if (name.lastIndexOf('.') > 0)
      name = name.substring(0, name.lastIndexOf('.'));
    File outFile = new File(StoragePaths.getWorkPath(3), name + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (audioOnly ? ".m4a" : ".mp4"));
    // mkdirs creates the export folder on first use, since the muxer writes straight into outFile.
    outFile.getParentFile().mkdirs();
    // audioOnly picks both the muxer mode and the .m4a extension. On failure, any partial output
    // is deleted so that no broken file is left or reported.
    if (!VideoMuxer.trim(srcPath, outFile.getPath(), activity.trimStart, activity.trimEnd, audioOnly))
    {
      outFile.delete();
      ToastUtils.show(activity.getResources().getString(R.string.unregnizeformat), -1, 1);
      return;
    }
    activity.savedPath = outFile.getPath();
    new MediaScanner(activity, outFile);
    ToastUtils.show(activity.getResources().getString(R.string.share_info2) + activity.savedPath, -1, 1);
  }
}
