/*
 * Sets the static settingType to 3 before the list dialog opens, so the value is already in place
 * when showSettingListDialog runs.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * Language row of the settings: opens the list dialog with the Language choices.
 */
class LanguageClickListener implements View.OnClickListener {
	final SettingActivity activity;

	LanguageClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SettingActivity.settingType = 3;
		activity.showSettingListDialog();
	}
}
