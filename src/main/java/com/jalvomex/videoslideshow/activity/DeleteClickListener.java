/*
 * Deletes the file at videoPath, passes it to MediaScanner so the media library drops it, and
 * finishes the share screen.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

import com.jalvomex.videoslideshow.service.MediaScanner;

import java.io.File;

/**
 * 删除导出的视频：删掉文件，扫描一次让媒体库也去掉它，然后离开分享页。
 */
class DeleteClickListener implements View.OnClickListener {
	final ShareActivity activity;

	DeleteClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		File file = new File(activity.videoPath);
		file.delete();
		new MediaScanner(activity, file);
		activity.finish();
	}
}
