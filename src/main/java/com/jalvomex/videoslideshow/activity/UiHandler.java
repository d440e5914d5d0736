/*
 * Main-thread side of the native library download. SO_PROGRESS refreshes the bar. SO_DONE closes
 * the dialog and loads the library, finishing on failure. SO_FAILED closes the dialog, shows a
 * toast and offers the missing-library dialog for arg1.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.videos.slideshows.R;

/**
 * MainActivity.uiHandler: brings the video engine download (SoDownloadRunnable) onto the main
 * thread. obj is the download dialog, arg1 the library type.
 */
class UiHandler extends Handler {
	// progress in MainActivity.progressValue
	static final int SO_PROGRESS = 1;
	static final int SO_DONE = 2;
	static final int SO_FAILED = 3;
	final MainActivity activity;

	UiHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages can arrive after the activity starts finishing. They are dropped so that no
		// dialog or view of a closing screen is touched.
		if (activity.isFinishing())
			return;
		switch (msg.what) {
		case SO_PROGRESS:
			if (activity.downloadProgress != null)
				activity.downloadProgress.setProgress(activity.progressValue);
			break;
		case SO_DONE:
			((Dialog) msg.obj).dismiss();
			// loads the library just stored; a device that still cannot load it closes the app
			if (!activity.loadNativeLibrary())
				activity.finish();
			break;
		case SO_FAILED:
			((Dialog) msg.obj).dismiss();
			ToastUtils.show(R.string.so_download_failed, -1, 1);
			activity.showMissingSoDialog(msg.arg1);
			break;
		default:
			break;
		}
	}
}
