/*
 * Reads the tip string from resources on every tap and shows it with ToastUtils; the listener
 * keeps no state beyond the share screen.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.videos.slideshows.R;

/**
 * 标题栏的版权文字：提示只分享自己有权使用的图片和音乐。
 */
class CopyrightClickListener implements View.OnClickListener {
	final ShareActivity activity;

	CopyrightClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ToastUtils.show(activity.getResources().getString(R.string.facebook_copyright_tip), -1, 1);
	}
}
