/*
 * Does no work of its own: run() only asks the ExportManager instance got for the main activity to
 * resume.
 */
package com.jalvomex.videoslideshow.activity;

import com.photo.export.ExportManager;

/**
 * Takes up, on its own thread, the export that the last run left unfinished without a failure.
 */
class ExportRunnable implements Runnable {
	final MainActivity activity;

	ExportRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ExportManager.getInstance(activity).resume();
	}
}
