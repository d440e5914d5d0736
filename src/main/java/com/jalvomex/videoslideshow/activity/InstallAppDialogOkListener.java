/*
 * Closes the install dialog, then views appUrl with ACTION_VIEW, so the app store or browser
 * registered for that address opens the app's page.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "应用未安装"对话框的确定：打开该应用在市场上的页面。
 */
class InstallAppDialogOkListener implements View.OnClickListener {
	final ShareActivity activity;
	final Dialog dialog;
	final String appUrl;

	InstallAppDialogOkListener(ShareActivity activity, Dialog dialog, String appUrl) {
		this.activity = activity;
		this.dialog = dialog;
		this.appUrl = appUrl;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
	}
}
