/*
 * Share button for one app, keyed by package name. The tap is logged, then the matching share
 * activity receives the video. If no activity matches, the install dialog gets that package's
 * details page under marketBaseUrl.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.pm.ResolveInfo;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;

/**
 * 分享到微信；没装时提示去市场安装。
 */
class WeixinShareClickListener implements View.OnClickListener {
	final ShareActivity activity;

	WeixinShareClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "SHARE_VIA_WEIXIN");
		ResolveInfo resolveInfo = activity.findShareActivity(activity, "com.tencent.mm");
		if (resolveInfo == null)
			activity.showInstallAppDialog(videomakerprovideoeditorApplication.marketBaseUrl + "apps/details?id=com.tencent.mm");
		else
			activity.shareTo(resolveInfo);
	}
}
