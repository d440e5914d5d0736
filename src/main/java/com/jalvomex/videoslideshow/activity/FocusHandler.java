/*
 * Sends message 0 to the guide of the screen the handler was made for, MainActivity or
 * EditorActivity; any other activity gets nothing.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Message 0, sent 200 ms after each focus change of MainActivity or EditorActivity: once the screen
 * has the focus (laid out, no other screen above it) its first-use guide may show over it.
 */
class FocusHandler extends Handler {
	final Activity activity;

	FocusHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Focus is checked when the message arrives, not when it is sent, so a screen that lost
		// focus or began finishing during the delay shows no guide.
		if (msg.what != 0 || !activity.hasWindowFocus() || activity.isFinishing())
			return;
		if (activity instanceof MainActivity)
			((MainActivity) activity).showGuideOverlay();
		else if (activity instanceof EditorActivity)
			((EditorActivity) activity).showEditorGuide();
	}
}
