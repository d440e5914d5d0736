/*
 * Dismisses the install dialog and nothing else, so the share screen stays as it was.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.view.View;

/**
 * "应用未安装"对话框的取消：关掉对话框。
 */
class InstallAppDialogCancelListener implements View.OnClickListener {
	final ShareActivity activity;
	final Dialog dialog;

	InstallAppDialogCancelListener(ShareActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
