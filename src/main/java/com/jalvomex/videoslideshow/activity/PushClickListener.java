/*
 * Stores 4 in the static settingType, then opens the shared list dialog. The value must be set
 * before showSettingListDialog runs.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * Notification row of the settings: opens the list dialog with the Notification choices.
 */
class PushClickListener implements View.OnClickListener {
	final SettingActivity activity;

	PushClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SettingActivity.settingType = 4;
		activity.showSettingListDialog();
	}
}
