/*
 * Keeps any Activity, so one listener class serves each title bar; any confirm or save step
 * belongs to that screen's onBackPressed.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.view.View;

/**
 * Back button of a title bar (SettingActivity, EditorActivity, ShareActivity): does what the back
 * key does on that screen, through its onBackPressed.
 */
class BackClickListener implements View.OnClickListener {
	final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
