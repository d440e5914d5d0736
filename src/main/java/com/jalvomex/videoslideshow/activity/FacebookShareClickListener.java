/*
 * Forwards a click on the Facebook share control to ShareActivity.showCopyrightDialog; the
 * listener does no sharing itself.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * 分享到 Facebook：先显示版权提示，确定后才分享（shareToFacebook）。
 */
class FacebookShareClickListener implements View.OnClickListener {
	final ShareActivity activity;

	FacebookShareClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showCopyrightDialog();
	}
}
