package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * Square mode row of the settings: opens the list dialog with the Square mode choices.
 */
class SquareClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SquareClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SettingActivity.settingType = 5;
		activity.showSettingListDialog();
	}
}
