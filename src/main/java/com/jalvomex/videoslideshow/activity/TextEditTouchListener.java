package com.jalvomex.videoslideshow.activity;

import android.view.MotionEvent;
import android.view.View;

import com.jalvomex.videoslideshow.tool.StickerRect;

import org.dradelor.videomakerprovideoeditor.database.VideoEditData;

class TextEditTouchListener
  implements View.OnTouchListener
{
  final EditorActivity activity;

  TextEditTouchListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public boolean onTouch(View view, MotionEvent event)
  {
    // The track selects the touched range itself; on release the preview moves to that range's middle.
    if (event.getAction() == MotionEvent.ACTION_UP && this.activity.activeTextView != null)
    {
      for (StickerRect rect : this.activity.activeTextView.getList())
      {
        if (event.getX() >= rect.left && event.getX() <= rect.getRight() && event.getY() >= rect.getTop()
            && event.getY() < rect.getTop() + rect.rowHeight)
        {
          this.activity.textSlider = rect;
          int time = (rect.startTime + rect.endTime) / 2;
          this.activity.videoPlayer.setRenderTime(this.activity.clipStartSeconds + time / 1000F);
          if (this.activity.currentClip.mediaType == VideoEditData.VIDEO_TYPE)
            this.activity.videoPlayer.seekTo((int) (this.activity.videoStartSeconds * 1000) + time);
          break;
        }
      }
    }
    return false;
  }
}
