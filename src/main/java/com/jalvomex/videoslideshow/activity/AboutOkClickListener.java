/*
 * Holds the about dialog it was made for and dismisses it when OK is tapped.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * OK button of the about dialog: closes it.
 */
class AboutOkClickListener implements View.OnClickListener {
	final AboutDialog dialog;

	AboutOkClickListener(AboutDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
