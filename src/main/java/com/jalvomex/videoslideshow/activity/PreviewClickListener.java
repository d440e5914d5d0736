/*
 * One listener serves two screens and picks its behavior by the activity's runtime type; for any
 * other activity a tap does nothing.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.videos.slideshows.R;

import java.io.File;

/**
 * 预览按钮。分享页（ShareActivity）：用系统播放器播放导出的视频；
 * 剪切页（TrimActivity）：播放和暂停之间切换。
 */
class PreviewClickListener implements View.OnClickListener {
	final Activity activity;

	PreviewClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity instanceof ShareActivity) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The exported file's path becomes a file Uri with a generic video type, so the system
			// chooses the player.
			intent.setDataAndType(Uri.fromFile(new File(((ShareActivity) activity).videoPath)), "video/*");
			activity.startActivity(intent);
		} else if (activity instanceof TrimActivity) {
			TrimActivity trim = (TrimActivity) activity;
			// Taps before a player exists are ignored.
			if (trim.mediaPlayer == null)
				return;
			// Pausing sets the same state as completion: isStarted false and the play icon.
			if (trim.mediaPlayer.isPlaying()) {
				trim.mediaPlayer.pause();
				trim.isStarted = false;
				trim.previewButton.setBackgroundResource(R.drawable.btn_preview_play_select);
			} else {
				// startPlayback waits for the player to be prepared
				trim.startPlayback();
			}
		}
	}
}
