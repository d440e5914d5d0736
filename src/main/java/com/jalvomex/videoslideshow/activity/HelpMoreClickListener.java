/*
 * Starts an ACTION_VIEW intent for ConfigServer.SERVER_URL, so whichever app handles web links
 * opens it outside this app.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.dradelor.videomakerprovideoeditor.database.ConfigServer;

/**
 * "More help" on the help screen: opens the app's page in the browser.
 */
class HelpMoreClickListener implements View.OnClickListener {
	final SettingHelpActivity activity;

	HelpMoreClickListener(SettingHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConfigServer.SERVER_URL)));
	}
}
