/*
 * Click handler that calls ShareActivity.showQzoneShare, passing the activity both as receiver and
 * as argument.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * 分享到QQ空间：显示打开QQ空间客户端的提示浮层。
 */
class QzoneShareClickListener implements View.OnClickListener {
	final ShareActivity activity;

	QzoneShareClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showQzoneShare(activity);
	}
}
