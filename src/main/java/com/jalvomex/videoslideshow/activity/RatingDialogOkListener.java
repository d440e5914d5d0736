/*
 * Accept button of the rating dialog. It stores "evaluate" as true, closes the dialog and opens
 * the app's details page in whichever app handles ACTION_VIEW for that URL.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;

/**
 * 评分对话框的确定：记下已评分（以后不再提示），打开本应用在市场上的页面。
 */
class RatingDialogOkListener implements View.OnClickListener {
	final ShareActivity activity;
	final SharedPreferences preferences;
	final Dialog dialog;

	RatingDialogOkListener(ShareActivity activity, SharedPreferences preferences, Dialog dialog) {
		this.activity = activity;
		this.preferences = preferences;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		preferences.edit().putBoolean("evaluate", true).commit();
		dialog.dismiss();
		// The URL is marketBaseUrl directly followed by "apps/details?id=" and the package name,
		// so marketBaseUrl has to end where that path can be appended.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videomakerprovideoeditorApplication.marketBaseUrl
				+ "apps/details?id=" + activity.getPackageName())));
	}
}
