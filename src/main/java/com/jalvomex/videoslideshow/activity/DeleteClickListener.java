package com.jalvomex.videoslideshow.activity;

import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * 删除导出的视频：文件和它在媒体库中的记录都删掉，然后离开分享页。
 */
class DeleteClickListener implements View.OnClickListener {
	final ShareActivity activity;

	DeleteClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new File(activity.videoPath).delete();
		activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				MediaStore.Video.Media.DATA + "=?", new String[] { activity.videoPath });
		activity.finish();
	}
}
