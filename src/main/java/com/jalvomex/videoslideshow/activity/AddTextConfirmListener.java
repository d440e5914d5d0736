package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.jalvomex.videoslideshow.tool.PuzzleToken;
import com.jalvomex.videoslideshow.tool.StickerRect;

import java.util.ArrayList;
import java.util.HashMap;

import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.VideoEditData;
import org.stagex.danmaku.helper.SystemUtility;

class AddTextConfirmListener
  implements View.OnClickListener
{
  final EditorActivity activity;
  final Dialog dialog;
  final EditText editText;

  AddTextConfirmListener(EditorActivity activity, Dialog dialog, EditText editText)
  {
    this.activity = activity;
    this.dialog = dialog;
    this.editText = editText;
  }

  public void onClick(View view)
  {
    String title = this.editText.getText().toString();
    this.dialog.dismiss();
    EditorActivity a = this.activity;
    MediaClip clip = a.currentClip;
    // An empty input adds nothing.
    if (clip == null || title.trim().length() == 0)
      return;
    // The text on the range bar is not on the track; it goes there first, as confirmTextEdit2 does.
    if (a.currentText != null && a.textRangeSeekBar.getVisibility() == View.VISIBLE)
    {
      a.currentText.start_time = (int) (a.availableDuration * (a.textRangeSeekBar.getSelectedMinValue().floatValue() / 100F));
      a.currentText.end_time = (int) (a.availableDuration * (a.textRangeSeekBar.getSelectedMaxValue().floatValue() / 100F));
      a.currentText.from_x = a.textRangeSeekBar.normalizedToScreen(a.textRangeSeekBar.valueToNormalized(a.textRangeSeekBar.getSelectedMinValue()));
      a.currentText.end_x = a.textRangeSeekBar.normalizedToScreen(a.textRangeSeekBar.valueToNormalized(a.textRangeSeekBar.getSelectedMaxValue()));
      a.activeTextView.setpadding(a.textRangeSeekBar.getpadding());
      a.activeTextView.addRect(new StickerRect(EditorActivity.appContext, a.currentText.from_x, a.currentText.end_x,
          a.currentText.start_time, a.currentText.end_time, EditorActivity.rowIndex));
      clip.updateText(a.currentText);
    }
    // The new text takes the first stretch of the clip without text, or else the whole clip.
    int start = 0;
    int end = a.availableDuration;
    ArrayList<HashMap<String, String>> blank = clip.getBlankRegion();
    if (blank.size() > 0)
    {
      int from = Integer.parseInt(blank.get(0).get("start"));
      int to = Math.min(end, Integer.parseInt(blank.get(0).get("end")));
      if (from < to)
      {
        start = from;
        end = to;
      }
    }
    // Placed as applyTextToCanvas places a new text: the centre of the GL size, 1080x1920 screen.
    int w = EditorActivity.glOriginWidth;
    int h = EditorActivity.glOriginHeight;
    a.currentText = clip.AddText(title, a.fontSizeValue, a.textColor, w / 2, h / 2, clip.getVideoRotation(),
        w, h, 1080, 1920, w, h, start, end, a.fontType);
    a.applyTextToCanvas();
    PuzzleToken token = a.textPuzzleView.getTokenList().getSelectedToken();
    if (token != null)
    {
      token.setTimeRange(start, end);
      token.setColor(TextColorPalette.colors[a.textColor]);
      token.setFont(null, a.fontType);
    }
    a.textRangeSeekBar.setNormalizedRange(start / (double) a.availableDuration, end / (double) a.availableDuration);
    a.textRangeSeekBar.setVisibility(View.VISIBLE);
    a.textLabel1.setText(SystemUtility.getTimeString(start));
    a.textLabel2.setText(SystemUtility.getTimeString(end));
    // The preview shows the middle of the new text.
    int time = (start + end) / 2;
    a.videoPlayer.setRenderTime(a.clipStartSeconds + time / 1000F);
    if (clip.mediaType == VideoEditData.VIDEO_TYPE)
      a.videoPlayer.seekTo((int) (a.videoStartSeconds * 1000) + time);
    a.textPuzzleView.postInvalidate();
  }
}
