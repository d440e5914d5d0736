/*
 * One listener serves both dialog buttons: the dialog always closes first, then the ok button
 * opens the download dialog for the same soType and any other button finishes the main activity.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.view.View;

import com.videos.slideshows.R;

/**
 * The two buttons of the missing video engine dialog: download it, or leave the app, which cannot
 * work without it.
 */
class MissingSoClickListener implements View.OnClickListener {
	final MainActivity activity;
	final int soType;
	final Dialog dialog;

	MissingSoClickListener(MainActivity activity, int soType, Dialog dialog) {
		this.activity = activity;
		this.soType = soType;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (v.getId() == R.id.btn_dialog_ok_missing_so)
			activity.showDownloadSoDialog(soType);
		else
			activity.finish();
	}
}
