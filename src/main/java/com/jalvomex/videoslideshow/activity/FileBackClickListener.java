/*
 * Sends a back key to the file adapter's onKey with no view or event; when the adapter reports it
 * unhandled (false), the file screen finishes.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * 文件选择页的返回按钮：和返回键一样，先回到上一级目录，已在根目录列表时离开。
 */
class FileBackClickListener
  implements View.OnClickListener
{
  final TrimFileManager activity;

  FileBackClickListener(TrimFileManager activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    if (!this.activity.fileAdapter.onKey(null, KeyEvent.KEYCODE_BACK, null))
      this.activity.finish();
  }
}
