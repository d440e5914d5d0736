/*
 * Receives the version check result. onResult stores the result in preferences and picks the
 * download URL. When an update exists and the activity is alive, it shows a confirm dialog; this
 * object is that dialog's positive-button listener, so its onClick opens downloadUrl. Failures are
 * only logged.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.jalvomex.videoslideshow.service.VersionChecker;
import com.jalvomex.videoslideshow.tool.DebugLog;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;

/**
 * Answer of the app version check: keeps need_update and app_down_url in the "update_info"
 * preferences (the settings screen shows them), and offers a newer version in a dialog whose
 * OK opens its download page.
 */
class VersionCheckCallback implements VersionChecker.Callback, DialogInterface.OnClickListener {
	final MainActivity activity;
	/**
	 * Set by onResult before the dialog shows, so onClick opens the URL of the latest result.
	 */
	String downloadUrl;

	VersionCheckCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean needUpdate, String url) {
		SharedPreferences.Editor editor = activity.getSharedPreferences("update_info", Activity.MODE_PRIVATE)
				.edit().putBoolean("need_update", needUpdate);
		// A null URL leaves the app_down_url stored by an earlier check in place instead of
		// erasing it.
		if (url != null)
			editor.putString("app_down_url", url);
		editor.commit();
		// When the check gave no URL, the application's default download URL is used.
		downloadUrl = url != null ? url : videomakerprovideoeditorApplication.appDownloadUrl;
		if (needUpdate && !activity.isFinishing()) {
			new AlertDialog.Builder(activity).setMessage(MainActivity.updateConfirmText)
					.setPositiveButton(MainActivity.confirmText, this)
					.setNegativeButton(MainActivity.cancelText, null).show();
		}
	}

	@Override
	public void onFailed(String error) {
		DebugLog.log("VersionCheckCallback", "version check failed: " + error);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
	}
}
