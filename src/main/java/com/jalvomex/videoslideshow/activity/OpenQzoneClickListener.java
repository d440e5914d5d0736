/*
 * Forwards the tap to ShareActivity.openQzoneClient; the overlay that holds the button is not
 * closed here.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * 提示浮层上的"打开QQ空间"：启动QQ空间客户端。
 */
class OpenQzoneClickListener implements View.OnClickListener {
	final ShareActivity activity;

	OpenQzoneClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openQzoneClient();
	}
}
