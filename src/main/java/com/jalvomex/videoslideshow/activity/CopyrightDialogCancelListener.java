/*
 * Only dismisses the dialog it was given; the share screen is kept, but nothing on it changes.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 版权提示的取消：不分享，关掉对话框。
 */
class CopyrightDialogCancelListener implements View.OnClickListener {
	final ShareActivity activity;
	final Dialog dialog;

	CopyrightDialogCancelListener(ShareActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
