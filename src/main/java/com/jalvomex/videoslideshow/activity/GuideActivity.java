/*
 * Shows the guide layout, whose start button only closes the screen; when opened with launchFlag
 * true, it records setup as done as soon as it is created, before any tap.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.jalvomex.videoslideshow.tool.AppSettings;
import com.videos.slideshows.R;

/**
 * First-run guide: how a slideshow is made, and a button back to the main screen. MainActivity
 * opens it on the first run with launchFlag; once seen that way it does not open by itself again.
 * The settings open it too.
 */
public class GuideActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
		findViewById(R.id.bt_guide_start).setOnClickListener(this);
		// The settings open it without launchFlag, so viewing it from there leaves the stored flag
		// as it was.
		if (getIntent().getBooleanExtra("launchFlag", false))
			AppSettings.setSetupDone(this, true);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
