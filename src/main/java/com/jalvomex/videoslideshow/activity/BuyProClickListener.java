/*
 * Passes the settings screen's proState to showPayDialog, so the dialog follows whatever value
 * that field holds at the moment of the tap.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * Buy row of the settings: shows what the edition of this build (SettingActivity.proState) offers.
 */
class BuyProClickListener implements View.OnClickListener {
	final SettingActivity activity;

	BuyProClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPayDialog(activity.proState);
	}
}
