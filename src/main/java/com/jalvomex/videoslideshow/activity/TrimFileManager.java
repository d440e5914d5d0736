/*
 * Lets the user browse files through FileListAdapter and records the chosen path and name in
 * static fields. The adapter is the list's data source, handles taps and long taps, and gets the
 * first chance at key presses. The adapter is released on stop and again on destroy, and
 * refreshHandler is replaced on every create.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.jalvomex.videoslideshow.adapter.FileListAdapter;
import com.videos.slideshows.R;

import java.util.List;

public class TrimFileManager extends Activity implements FileSelectListener
{
  private ListView fileListView;

  /**
   * Static, so the last chosen path and name outlive this activity instance and can be read
   * without a reference to it.
   */
  public static String selectedPath;

  public static String selectedName;

  private List<String> fileNames = null;

  private List<String> filePaths = null;

  private Button backButton;

  private String rootPath = "/";

  Button chooseButton;

  /**
   * Replaced on every onCreate with a handler bound to the newest instance.
   */
  public static Handler refreshHandler;

  FileListAdapter fileAdapter;

  @Override
  public void onPathChosen(String path, String name)
  {
    selectedPath = path;
    selectedName = name;
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.fileselect);
    // The type extra must be numeric text: if it is missing or not a number, Integer.valueOf
    // throws NumberFormatException, and missing extras throw NullPointerException.
    int type = Integer.valueOf(getIntent().getExtras().getString("type")).intValue();
    this.fileAdapter = new FileListAdapter(this, DebugChecker.getRootList(), type, this);
    this.fileListView = ((ListView)findViewById(R.id.media_list));
    this.fileListView.setAdapter(this.fileAdapter);
    this.fileListView.setOnItemClickListener(this.fileAdapter);
    this.fileListView.setOnItemLongClickListener(this.fileAdapter);
    // The debug check runs only when debugFlag is exactly 1.
    if (1 == DebugChecker.debugFlag)
      DebugChecker.check(this);
    this.backButton = ((Button)findViewById(R.id.bt_back));
    this.backButton.setOnClickListener(new FileBackClickListener(this));
    this.chooseButton = ((Button)findViewById(R.id.bt_choose));
    this.chooseButton.setOnClickListener(new FileChooseClickListener(this));
    refreshHandler = new FileRefreshHandler(this);
  }

  protected void onDestroy()
  {
    super.onDestroy();
    if (this.fileAdapter != null)
      this.fileAdapter.release();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Key presses that the adapter consumes stop here; the rest get the default handling.
    if (this.fileAdapter.onKey(null, keyCode, event))
      return true;
    return super.onKeyDown(keyCode, event);
  }

  public void onStop()
  {
    super.onStop();
    // release also runs in onDestroy, so it can be called twice for one adapter.
    if (this.fileAdapter != null)
      this.fileAdapter.release();
  }
}
