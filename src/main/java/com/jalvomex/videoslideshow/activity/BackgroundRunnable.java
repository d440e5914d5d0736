/*
 * Runs its two steps in order on the thread it is started on: the working folders first, then the
 * debug check, which gets the main activity.
 */
package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;

/**
 * Startup work that needs no screen, on its own thread: the app's working folders, and the debug
 * flag (with its device log in a debug build).
 */
class BackgroundRunnable implements Runnable {
	final MainActivity activity;

	BackgroundRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		videomakerprovideoeditorApplication.ensureFolders();
		DebugChecker.check(activity);
	}
}
