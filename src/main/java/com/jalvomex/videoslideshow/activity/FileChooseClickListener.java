/*
 * Builds the trim screen's intent from the static selection on TrimFileManager, with one-item
 * playlist and name lists, then clears that selection and closes the file screen.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * 选定：把选中的文件交给剪切页（TrimActivity），离开文件选择页。没选文件时不做什么。
 * Type 1 lists audio files, which get only the music export.
 */
class FileChooseClickListener
  implements View.OnClickListener
{
  final TrimFileManager activity;

  FileChooseClickListener(TrimFileManager activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    if (TrimFileManager.selectedPath == null)
      return;
    ArrayList<String> playlist = new ArrayList<>();
    playlist.add(TrimFileManager.selectedPath);
    ArrayList<String> nameList = new ArrayList<>();
    nameList.add(TrimFileManager.selectedName);
    // The home screen sends the type as a string, "0" for video or "1" for music; any value other
    // than 1 gives trimaudio 0.
    int type = Integer.parseInt(this.activity.getIntent().getExtras().getString("type"));
    Intent intent = new Intent(this.activity, TrimActivity.class);
    intent.putExtra("path", TrimFileManager.selectedPath);
    intent.putExtra("name", TrimFileManager.selectedName);
    // Index 0 is the only entry of the playlist and name lists built above.
    intent.putExtra("selected", 0);
    intent.putStringArrayListExtra("playlist", playlist);
    intent.putStringArrayListExtra("namelist", nameList);
    intent.putExtra("trimaudio", type == 1 ? 1 : 0);
    // The choice is used up; the next visit starts with none.
    TrimFileManager.selectedPath = null;
    TrimFileManager.selectedName = null;
    this.activity.startActivity(intent);
    this.activity.finish();
  }
}
