/*
 * Opens the music screen for result code 1. It passes the whole media database as a serializable
 * extra, plus its video and voice music settings, which are also copied into the activity's own
 * fields first.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvomex.videoslideshow.tool.DebugLog;

class EditorMusicClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  EditorMusicClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // Cleared before leaving for the music screen.
    EditorActivity.sNormalMode = false;
    DebugLog.log("cxs", "ln_top_music");
    Intent intent = new Intent(EditorActivity.appContext, MusicActivity.class);
    Bundle bundle = new Bundle();
    bundle.putSerializable("serializableData", this.activity.mediaDatabase);
    this.activity.musicSetVideo = this.activity.mediaDatabase.musicset_video;
    this.activity.musicSetVoice = this.activity.mediaDatabase.musicset_voice;
    intent.putExtra("musicset_video", this.activity.musicSetVideo);
    intent.putExtra("musicset_voice", this.activity.musicSetVoice);
    intent.putExtras(bundle);
    // Request code 1 is how the activity's result handling can tell this screen's result apart.
    this.activity.startActivityForResult(intent, 1);
  }
}
