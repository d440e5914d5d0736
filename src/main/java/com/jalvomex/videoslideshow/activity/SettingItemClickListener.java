/*
 * Handles a tap in the shared settings list dialog. The static SettingActivity.settingType, set by
 * the row that opened the dialog, decides which setting receives the tapped position.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalvomex.videoslideshow.tool.AdModeUtil;
import com.jalvomex.videoslideshow.tool.AppSettings;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;

/**
 * A choice in the settings list dialog: checks it, keeps it for the list kind in
 * SettingActivity.settingType and closes the dialog. A new language is announced with
 * "SETTING_LANGUAGE_BROADER" so the open screens take it.
 */
class SettingItemClickListener implements AdapterView.OnItemClickListener {
	final SettingActivity activity;

	SettingItemClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.adapter.check(position);
		// Positions map per kind: kind 1 stores the raw position as export_type, while kinds 4 and
		// 5 treat position 0 as on.
		switch (SettingActivity.settingType) {
		case 1:
			videomakerprovideoeditorApplication.getPreferences().edit().putInt("export_type", position).commit();
			break;
		case 2:
			// 0 phone storage, 1 SD card
			videomakerprovideoeditorApplication.setSdCardSelected(position == 1);
			break;
		case 3:
			// For position 0 reportDefaultLanguage runs before the index is stored.
			if (position == 0)
				activity.reportDefaultLanguage();
			AdModeUtil.setLanguageIndex(activity, position);
			break;
		case 4:
			AppSettings.setPushState(activity, position == 0 ? "true" : "false");
			break;
		case 5:
			AppSettings.setSquareMode(activity, position == 0);
			break;
		default:
			break;
		}
		activity.dialog.dismiss();
		// The broadcast goes out after the dialog has closed, and only for the language list.
		if (SettingActivity.settingType == 3)
			activity.sendBroadcast(new Intent("SETTING_LANGUAGE_BROADER"));
	}
}
