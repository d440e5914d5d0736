/*
 * Dismisses the pay dialog given at construction; nothing in SettingActivity changes on this
 * click.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the pay dialog: closes it.
 */
class DismissClickListener implements View.OnClickListener {
	final SettingActivity activity;
	final Dialog dialog;

	DismissClickListener(SettingActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
