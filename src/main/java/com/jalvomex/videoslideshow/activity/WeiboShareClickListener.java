/*
 * Share button for one app. It logs its analytics event, looks up that app's share activity by
 * package and shares to it. When the app is absent, the install dialog opens its market details
 * page, built from marketBaseUrl.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.pm.ResolveInfo;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;

/**
 * 分享到微博；没装时提示去市场安装。
 */
class WeiboShareClickListener implements View.OnClickListener {
	final ShareActivity activity;

	WeiboShareClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "SHARE_VIA_WEIBO");
		ResolveInfo resolveInfo = activity.findShareActivity(activity, "com.sina.weibo");
		if (resolveInfo == null)
			activity.showInstallAppDialog(videomakerprovideoeditorApplication.marketBaseUrl + "apps/details?id=com.sina.weibo");
		else
			activity.shareTo(resolveInfo);
	}
}
