/*
 * Starts GuideActivity without a launchFlag extra, so the guide shows without writing the
 * setup-done flag.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.Intent;
import android.view.View;

/**
 * Guide row of the settings: shows the guide again.
 */
class GuideClickListener implements View.OnClickListener {
	final SettingActivity activity;

	GuideClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, GuideActivity.class));
	}
}
