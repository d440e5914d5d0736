/*
 * One listener serves both the back button and the title; either tap finishes the help screen and
 * returns to the screen below.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * Back button and title of the help screen: close it.
 */
class HelpBackClickListener implements View.OnClickListener {
	final SettingHelpActivity activity;

	HelpBackClickListener(SettingHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
