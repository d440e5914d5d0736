/*
 * Builds a send intent for the activity's video file and hashtag text, then shows the platform
 * chooser; the analytics event is logged before the chooser opens.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 更多：系统的分享选择框，列出所有能接收视频的应用。
 */
class MoreShareClickListener implements View.OnClickListener {
	final ShareActivity activity;

	MoreShareClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "SHARE_VIA_MORE");
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("video/*");
		// The stream is a file URI built from activity.videoPath as it stands at click time.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(activity.videoPath)));
		intent.putExtra(Intent.EXTRA_TEXT, activity.shareHashtag);
		// A null title makes the chooser use the platform's default heading.
		activity.startActivity(Intent.createChooser(intent, null));
	}
}
