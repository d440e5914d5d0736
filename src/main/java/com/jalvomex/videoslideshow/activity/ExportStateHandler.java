/*
 * Main-thread handler that stops the main activity's ExportManager instance for message 0; every
 * other message code is ignored.
 */
package com.jalvomex.videoslideshow.activity;

import android.os.Handler;
import android.os.Message;

import com.photo.export.ExportManager;

/**
 * MainActivity.exportHandler, message 0 from DebugLogRunnable once the log of a failed export is
 * sent: that export is not taken up again, so it stops counting as pending.
 */
class ExportStateHandler extends Handler {
	final MainActivity activity;

	ExportStateHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0)
			ExportManager.getInstance(activity).stop();
	}
}
