/*
 * Later button of the rating dialog. It sets the tip-later flag, resets the tip-later count to
 * zero in the shared preferences, then dismisses the dialog.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

/**
 * 评分对话框的取消（以后再说）：从零开始数导出次数，第五次导出后再提示。
 */
class RatingDialogCancelListener implements View.OnClickListener {
	final ShareActivity activity;
	final SharedPreferences preferences;
	final Dialog dialog;

	RatingDialogCancelListener(ShareActivity activity, SharedPreferences preferences, Dialog dialog) {
		this.activity = activity;
		this.preferences = preferences;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// commit writes synchronously, so both values are stored before the dialog closes.
		preferences.edit().putBoolean("evaluate_tiplater", true).putInt("evaluate_tiplater_count", 0).commit();
		dialog.dismiss();
	}
}
