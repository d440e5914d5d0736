/*
 * Never-ask variant of the cancel button. It commits removeWaterMark_tipnologer synchronously
 * before the parent's dismiss and optional back handling, so the flag is stored even if the
 * activity then finishes.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

/**
 * "Never ask" in the watermark prompt: sets removeWaterMark_tipnologer so the prompt stays away,
 * then goes on as "Not now" does.
 */
class WatermarkSecondCancelClickListener extends WatermarkCancelClickListener {

	WatermarkSecondCancelClickListener(MainActivity activity, SharedPreferences preferences, Dialog dialog,
			boolean ispress) {
		super(activity, preferences, dialog, ispress);
	}

	@Override
	public void onClick(View v) {
		preferences.edit().putBoolean("removeWaterMark_tipnologer", true).commit();
		super.onClick(v);
	}
}
