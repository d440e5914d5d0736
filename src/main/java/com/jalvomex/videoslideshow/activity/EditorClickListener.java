/*
 * Sets the static SettingActivity.settingType to 1 before showing the list dialog, which picks its
 * export quality choices from it.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * Export quality row of the settings: opens the list dialog with the Export quality choices.
 */
class EditorClickListener implements View.OnClickListener {
	final SettingActivity activity;

	EditorClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SettingActivity.settingType = 1;
		activity.showSettingListDialog();
	}
}
