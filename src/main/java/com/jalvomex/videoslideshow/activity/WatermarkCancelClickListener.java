/*
 * Dismisses the watermark prompt. When the prompt was shown for a back press, the deferred back
 * handling runs afterwards. The preferences are kept for the subclass that writes the never-ask
 * flag.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

/**
 * "Not now" in the watermark prompt: closes it; when the prompt came from the back key
 * (ispress), the back key then does its usual work.
 */
class WatermarkCancelClickListener implements View.OnClickListener {
	final MainActivity activity;
	final SharedPreferences preferences;
	final Dialog dialog;
	final boolean ispress;

	WatermarkCancelClickListener(MainActivity activity, SharedPreferences preferences, Dialog dialog,
			boolean ispress) {
		this.activity = activity;
		this.preferences = preferences;
		this.dialog = dialog;
		this.ispress = ispress;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (ispress)
			activity.handleBackPress();
	}
}
