/*
 * Handler on MainActivity whose message 0 stores "true" as the main-launched state through
 * AppSettings. Any other message code is ignored, and a new value simply replaces the old one.
 */
package com.jalvomex.videoslideshow.activity;

import android.os.Handler;
import android.os.Message;

import com.jalvomex.videoslideshow.tool.AppSettings;

/**
 * Message 0, sent on every MainActivity.onResume: records that the main screen runs, which
 * SettingActivity reads when it was opened from a notification. Exit and onDestroy set it back to
 * "false".
 */
class ResumeHandler extends Handler {
	final MainActivity activity;

	ResumeHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0)
			AppSettings.setMainLaunchedState(activity, "true");
	}
}
