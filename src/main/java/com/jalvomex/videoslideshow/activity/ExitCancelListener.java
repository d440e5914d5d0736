/*
 * Only dismisses the exit confirmation dialog. It takes a plain Activity, so the editor and the
 * paint pad share it.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * 退出确认对话框的取消（编辑器和画板）：关掉对话框，留在这个界面。
 */
class ExitCancelListener implements View.OnClickListener {
	final Activity activity;
	final Dialog dialog;

	ExitCancelListener(Activity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
