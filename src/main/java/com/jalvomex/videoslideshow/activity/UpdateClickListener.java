/*
 * Click on the settings update row, with the check's result fixed at construction. A newer version
 * opens url in the market; otherwise a short toast says this version is current.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.videos.slideshows.R;

/**
 * Update row of the settings: opens the download page of the newer version the last check found,
 * or says that this is the latest one.
 */
class UpdateClickListener implements View.OnClickListener {
	final SettingActivity activity;
	final boolean needUpdate;
	final String url;

	UpdateClickListener(SettingActivity activity, boolean needUpdate, String url) {
		this.activity = activity;
		this.needUpdate = needUpdate;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		if (needUpdate)
			activity.openMarketUrl(url);
		else
			ToastUtils.show(R.string.setting_update_latest, -1, 0);
	}
}
