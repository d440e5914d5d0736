package com.jalvomex.videoslideshow.activity;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.View;

import com.jalvomex.videoslideshow.service.MediaScanner;
import com.jalvomex.videoslideshow.storage.StoragePaths;
import com.jalvomex.videoslideshow.tool.DebugLog;
import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.videos.slideshows.R;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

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
   * 把选中区间（没剪时是整个文件）的音视频数据原样复制成导出目录里的新文件，不重新编码；
   * audioOnly 时只要声音（.m4a）。Shared by the quality listeners and the music export. The copy
   * starts at the key frame before the range's start. The new file goes to the media library and
   * its path is shown; a file whose tracks MP4 cannot hold (an MP3, for one) gives the format
   * toast.
   */
  static void exportRange(TrimActivity activity, boolean audioOnly)
  {
    String srcPath = (String)activity.playlist.get(activity.selectedIndex);
    long startUs = activity.isTrimmed ? activity.trimStart * 1000L : 0L;
    long endUs = activity.isTrimmed ? activity.trimEnd * 1000L : Long.MAX_VALUE;
    String name = new File(srcPath).getName();
    if (name.lastIndexOf('.') > 0)
      name = name.substring(0, name.lastIndexOf('.'));
    File outFile = new File(StoragePaths.getWorkPath(3), name + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (audioOnly ? ".m4a" : ".mp4"));
    outFile.getParentFile().mkdirs();
    MediaExtractor extractor = new MediaExtractor();
    boolean written = false;
    try
    {
      extractor.setDataSource(srcPath);
      MediaMuxer muxer = new MediaMuxer(outFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
      int[] tracks = new int[extractor.getTrackCount()];
      for (int i = 0; i < tracks.length; i++)
      {
        MediaFormat format = extractor.getTrackFormat(i);
        String mime = format.getString(MediaFormat.KEY_MIME);
        if ((mime.startsWith("audio/")) || ((!audioOnly) && (mime.startsWith("video/"))))
        {
          extractor.selectTrack(i);
          tracks[i] = muxer.addTrack(format);
        }
      }
      muxer.start();
      extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
      ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
      MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
      long firstUs = -1L;
      while (((info.size = extractor.readSampleData(buffer, 0)) >= 0) && (extractor.getSampleTime() <= endUs))
      {
        // The new file starts at 0.
        if (firstUs < 0L)
          firstUs = extractor.getSampleTime();
        info.offset = 0;
        info.presentationTimeUs = Math.max(0L, extractor.getSampleTime() - firstUs);
        info.flags = extractor.getSampleFlags();
        muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
        extractor.advance();
      }
      muxer.stop();
      muxer.release();
      written = true;
    }
    catch (Exception e)
    {
      DebugLog.log("TrimExport", "export " + srcPath + ": " + e);
    }
    extractor.release();
    if (!written)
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
