/*
 * Dismisses the paint pad's description dialog on OK; the click has no other effect.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 画板说明对话框的确定：关掉说明。
 */
class DescriptionOkListener implements View.OnClickListener {
	final PaintPadActivity activity;
	final Dialog dialog;

	DescriptionOkListener(PaintPadActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
