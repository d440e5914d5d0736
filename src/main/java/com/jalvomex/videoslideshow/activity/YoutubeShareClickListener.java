/*
 * Share button that logs its event, finds the share activity for ShareActivity.youtubePackage and
 * shares to it. When that app is missing, it offers the install dialog with activity.youtubeUrl.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.pm.ResolveInfo;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 分享到 YouTube；没装时提示去市场安装。
 */
class YoutubeShareClickListener implements View.OnClickListener {
	final ShareActivity activity;

	YoutubeShareClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "SHARE_VIA_YOUTUBE");
		ResolveInfo resolveInfo = activity.findShareActivity(activity, ShareActivity.youtubePackage);
		if (resolveInfo == null)
			activity.showInstallAppDialog(activity.youtubeUrl);
		else
			activity.shareTo(resolveInfo);
	}
}
