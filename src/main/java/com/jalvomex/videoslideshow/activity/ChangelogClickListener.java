/*
 * Each tap of the changes row calls showMainDialog on the settings screen; the listener keeps no
 * state of its own.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * Changes row of the settings: shows the notice dialog of this version.
 */
class ChangelogClickListener implements View.OnClickListener {
	final SettingActivity activity;

	ChangelogClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showMainDialog();
	}
}
