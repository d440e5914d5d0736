package com.jalvomex.videoslideshow.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0, sent 200 ms after each focus change of MainActivity: once the screen has the focus
 * (laid out, no other screen above it) the first-use guide may show over it.
 */
class FocusHandler extends Handler {
	final MainActivity activity;

	FocusHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && activity.hasWindowFocus() && !activity.isFinishing())
			activity.showGuideOverlay();
	}
}
