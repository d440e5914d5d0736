/*
 * Starts SettingActivity from MainActivity with an explicit intent when the main screen's settings
 * icon is tapped.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.Intent;
import android.view.View;

/**
 * Settings icon of the main screen: opens the settings.
 */
class SettingClickListener implements View.OnClickListener {
	final MainActivity activity;

	SettingClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, SettingActivity.class));
	}
}
