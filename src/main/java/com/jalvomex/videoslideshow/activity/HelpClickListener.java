/*
 * It is typed on plain Activity so the main screen and the settings can share it; each tap starts
 * SettingHelpActivity from whichever activity holds the listener.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Help icon of the main screen and help row of the settings: opens the help page.
 */
class HelpClickListener implements View.OnClickListener {
	final Activity activity;

	HelpClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, SettingHelpActivity.class));
	}
}
