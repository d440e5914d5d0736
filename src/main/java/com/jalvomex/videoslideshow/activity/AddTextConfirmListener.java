/*
 * Confirms the add-text dialog. The typed title becomes a new text on the current clip, placed in
 * the clip's first blank time stretch. The range bar, its two time labels, the selected puzzle
 * token and the preview are then brought to that text. Order matters: the old text goes to the
 * track before the new one is created, and the token is read only after applyTextToCanvas.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.jalvomex.videoslideshow.tool.PuzzleToken;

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
    // The text is read before the dismiss, and the dialog closes even when nothing is added.
    this.dialog.dismiss();
    EditorActivity a = this.activity;
    MediaClip clip = a.currentClip;
    // An empty input adds nothing.
    if (clip == null || title.trim().length() == 0)
      return;
    // The text on the range bar is not on the track; it goes there first.
    TextPuzzleListener.toTrack(a);
    // The new text takes the first stretch of the clip without text, or else the whole clip.
    int start = 0;
    int end = a.availableDuration;
    ArrayList<HashMap<String, String>> blank = clip.getBlankRegion();
    if (blank.size() > 0)
    {
      // Blank regions hold millisecond strings. With a 5000 ms clip and a first region of 1200 to
      // 8000, the text spans 1200 to 5000. A region whose start is not before its clamped end
      // leaves the whole clip.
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
    TextPuzzleListener.showSize(a);
    PuzzleToken token = a.textPuzzleView.getTokenList().getSelectedToken();
    if (token != null)
    {
      // It stays where the text is stored when the preview changes size, as restored texts do.
      token.setInitialized(true);
      token.setTimeRange(start, end);
      token.setColor(TextColorPalette.colors[a.textColor]);
      token.setFont(null, a.fontType);
    }
    // The range bar is normalised: 1200 to 5000 in a 5000 ms clip gives 0.24 to 1.0.
    a.textRangeSeekBar.setNormalizedRange(start / (double) a.availableDuration, end / (double) a.availableDuration);
    a.textRangeSeekBar.setVisibility(View.VISIBLE);
    a.textLabel1.setText(SystemUtility.getTimeString(start));
    a.textLabel2.setText(SystemUtility.getTimeString(end));
    // The preview shows the middle of the new text.
    int time = (start + end) / 2;
    // Example: 1200 to 5000 gives 3100 ms, so the render time is clipStartSeconds + 3.1, and a
    // video source seeks to its trim start plus 3100 ms.
    a.videoPlayer.setRenderTime(a.clipStartSeconds + time / 1000F);
    if (clip.mediaType == VideoEditData.VIDEO_TYPE)
      a.videoPlayer.seekTo((int) (a.videoStartSeconds * 1000) + time);
    a.textPuzzleView.postInvalidate();
  }
}
