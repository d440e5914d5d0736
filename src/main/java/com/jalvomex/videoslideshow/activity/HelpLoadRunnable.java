/*
 * A plain WebViewClient is set before helpUrl loads; without a client, the web view would hand
 * links to another app instead of loading them itself.
 */
package com.jalvomex.videoslideshow.activity;

import android.webkit.WebViewClient;

/**
 * Loads the help page into the help screen's web view; its links open in the same view, so the
 * back key can step back through them.
 */
class HelpLoadRunnable implements Runnable {
	final SettingHelpActivity activity;

	HelpLoadRunnable(SettingHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.webView.setWebViewClient(new WebViewClient());
		activity.webView.loadUrl(activity.helpUrl);
	}
}
