/*
 * Dismisses the debug mode tip dialog it was built with; the click does nothing else.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.view.View;

/**
 * OK button of the debug mode tip: closes it.
 */
class DebugTipClickListener implements View.OnClickListener {
	final MainActivity activity;
	final Dialog dialog;

	DebugTipClickListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
