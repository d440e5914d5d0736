/*
 * Logs the analytics event, then looks up an Instagram share target by package; if none is found
 * it offers the install dialog for instagramUrl, otherwise it shares straight to the resolved
 * activity.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.pm.ResolveInfo;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 分享到 Instagram；没装时提示去市场安装。
 */
class InstagramShareClickListener implements View.OnClickListener {
	final ShareActivity activity;

	InstagramShareClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "SHARE_VIA_INSTAGRAM");
		ResolveInfo resolveInfo = activity.findShareActivity(activity, ShareActivity.instagramPackage);
		if (resolveInfo == null)
			activity.showInstallAppDialog(activity.instagramUrl);
		else
			activity.shareTo(resolveInfo);
	}
}
