/*
 * Opens a new about dialog with the Transparent style on every tap of the about row; nothing is
 * kept between taps.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

import com.videos.slideshows.R;

/**
 * About row of the settings: shows the about dialog.
 */
class AboutClickListener implements View.OnClickListener {
	final SettingActivity activity;

	AboutClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new AboutDialog(activity, R.style.Transparent).show();
	}
}
