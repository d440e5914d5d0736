// Stand-in for the background export service (com.photo.export.ExportManager): it exports nothing.
// It keeps whether an export is pending (only a test sets it) and forgets it on stop().
package com.photo.export;

import android.content.Context;

public class ExportManager {
	private static ExportManager instance;
	// set by a test to act as an unfinished export left by the last run
	public static boolean pendingExport = false;
	// the service writes no debug log, so there is no path to keep
	private static String debugLogPath = null;

	public static synchronized ExportManager getInstance(Context context) {
		if (instance == null) {
			instance = new ExportManager();
		}
		return instance;
	}

	/**
	 * The context is ignored; only the static flag set by tests is read.
	 */
	public static boolean hasPendingExport(Context context) {
		return pendingExport;
	}

	public static String getDebugLogPath() {
		return debugLogPath;
	}

	// takes up an unfinished export; the stand-in has none to carry on, so it stays pending
	public void resume() {
	}

	public void stop() {
		pendingExport = false;
	}
}
