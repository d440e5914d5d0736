/*
 * Dismisses the dialog before finishing, so the dialog does not outlive its activity's window. It
 * takes a plain Activity, so both screens use it.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * 退出确认对话框的确定（编辑器 EditorActivity 和画板 PaintPadActivity）：关掉对话框，离开这个界面。
 * The editor saves its draft as it goes and stops its player and music in onStop; the paint pad
 * drops a drawing that was not saved.
 */
class ExitConfirmListener implements View.OnClickListener {
	final Activity activity;
	final Dialog dialog;

	ExitConfirmListener(Activity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}
}
