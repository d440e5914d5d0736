/*
 * Main-thread handler that ignores what a message holds: each message clears the adapter's cached
 * state and tells the list its data changed, so the rows are built again.
 */
package com.jalvomex.videoslideshow.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新文件列表：任何一条消息都让列表重新读当前目录（例如文件有增删之后）。
 */
class FileRefreshHandler
  extends Handler
{
  final TrimFileManager activity;

  FileRefreshHandler(TrimFileManager activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message msg)
  {
    // release() drops the cached folder listing, so it is read again
    this.activity.fileAdapter.release();
    this.activity.fileAdapter.notifyDataSetChanged();
  }
}
