/*
 * Stores 2 in the static settingType, then opens the list dialog. The value must be set before
 * showSettingListDialog runs, since the same dialog serves several rows.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * Output path row of the settings: opens the list dialog with the Output path choices.
 */
class PathClickListener implements View.OnClickListener {
	final SettingActivity activity;

	PathClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SettingActivity.settingType = 2;
		activity.showSettingListDialog();
	}
}
