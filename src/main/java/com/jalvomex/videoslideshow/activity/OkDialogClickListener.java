/*
 * Dismisses only the dialog passed in when it was built; nothing else on the settings screen
 * changes.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.view.View;

/**
 * OK button of the notice dialog (showMainDialog): closes it.
 */
class OkDialogClickListener implements View.OnClickListener {
	final SettingActivity activity;
	final Dialog dialog;

	OkDialogClickListener(SettingActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
