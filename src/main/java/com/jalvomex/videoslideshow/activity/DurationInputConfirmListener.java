/*
 * Reads the seconds typed in the custom duration dialog and refuses values below 1 with a toast.
 * Otherwise it closes the dialog and hands the duration in milliseconds to
 * DurationOptionClickListener.apply.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.videos.slideshows.R;

/**
 * OK of the duration input dialog. The field takes at most two digits, so 0 to 99 seconds; an
 * empty field or 0 is refused with a toast and the dialog stays open.
 */
class DurationInputConfirmListener
  implements View.OnClickListener
{
  final EditorActivity activity;
  final EditText input;
  final Dialog dialog;

  DurationInputConfirmListener(EditorActivity activity, EditText input, Dialog dialog)
  {
    this.activity = activity;
    this.input = input;
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    String text = this.input.getText().toString().trim();
    // Empty text counts as 0. An entry of "7" becomes 7 here and 7000 ms below.
    int seconds = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
    if (seconds < 1)
    {
      ToastUtils.show(R.string.input_duration_range, -1, 0);
      return;
    }
    this.dialog.dismiss();
    // The same apply as the fixed entries, so custom and preset durations update the clips,
    // timeline and draft alike.
    DurationOptionClickListener.apply(this.activity, seconds * 1000);
  }
}
