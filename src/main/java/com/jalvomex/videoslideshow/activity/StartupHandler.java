/*
 * Runs MainActivity's startup checks on message 0, stopping early when one of them decides the
 * rest cannot go on.
 */
package com.jalvomex.videoslideshow.activity;

import android.os.Handler;
import android.os.Message;

import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;
import com.videos.slideshows.R;

/**
 * Message 0, sent 500 ms after MainActivity.onCreate: runs the startup checks in order. A device
 * whose video engine cannot load closes the app; without writable storage the checks that need it
 * are skipped.
 */
class StartupHandler extends Handler {
	final MainActivity activity;

	StartupHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Skipped when the activity is already finishing, since the delayed message may arrive
		// after the user has left.
		if (msg.what != 0 || activity.isFinishing())
			return;
		// First, so the library download can report its progress through it.
		activity.initUiHandler();
		// The channel check runs only when the library loaded; either failing closes the activity.
		if (!activity.loadNativeLibrary() || !activity.checkUmengChannel()) {
			activity.finish();
			return;
		}
		// Without the storage permission, every later step is left out.
		if (!activity.checkSdCardPermission())
			return;
		// Low space is only announced, and startup goes on.
		if (!activity.checkStorageSpace())
			ToastUtils.show(R.string.noenough_space_ex, -1, 1);
		activity.prepareDirectories();
		activity.initRenderScript();
		activity.logDeviceCompatibility();
		activity.checkWatermarkPurchase();
		activity.checkExportState();
		// after the purchase check: a removed watermark means no ads
		activity.initAdMode();
		activity.checkMaterialUpdate();
		activity.checkVersionUpdate();
		activity.startBackgroundTask();
		if (videomakerprovideoeditorApplication.debugMode)
			activity.showDebugModeTip();
	}
}
