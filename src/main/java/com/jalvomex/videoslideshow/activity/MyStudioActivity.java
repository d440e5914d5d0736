package com.jalvomex.videoslideshow.activity;

import android.app.Activity;

/**
 * My studio: the user's drafts. ShareActivity sets backFromDraft when the user leaves the share
 * page of a draft; the studio takes the flag on its next resume.
 */
public class MyStudioActivity extends Activity {
	public static boolean backFromDraft = false;

	@Override
	protected void onResume() {
		super.onResume();
		backFromDraft = false;
	}
}
