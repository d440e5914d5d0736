package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * Rate row of the settings: opens the app's page in the store.
 */
class RateClickListener implements View.OnClickListener {
	final SettingActivity activity;

	RateClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openMarketUrl("market://details?id=" + activity.getPackageName());
	}
}
