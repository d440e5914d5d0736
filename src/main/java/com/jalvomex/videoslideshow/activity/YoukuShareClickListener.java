/*
 * Share button for one app. It records the analytics event, then resolves the share activity for
 * the package and shares to it. A missing app leads to the install dialog with its details page
 * under marketBaseUrl.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.pm.ResolveInfo;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;

/**
 * 分享到优酷；没装时提示去市场安装。
 */
class YoukuShareClickListener implements View.OnClickListener {
	final ShareActivity activity;

	YoukuShareClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "SHARE_VIA_YOUKU");
		ResolveInfo resolveInfo = activity.findShareActivity(activity, "com.youku.phone");
		if (resolveInfo == null)
			activity.showInstallAppDialog(videomakerprovideoeditorApplication.marketBaseUrl + "apps/details?id=com.youku.phone");
		else
			activity.shareTo(resolveInfo);
	}
}
