/*
 * Counts taps in taps. The fifth reaches TAPS, resets the count and shows the toast, so taps 5, 10
 * and 15 each show it.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.jalvomex.videoslideshow.util.DeviceInfo;

/**
 * The hidden button of the settings: every fifth tap shows the build's channel and the device's
 * CPU, for support.
 */
class ColorEggClickListener implements View.OnClickListener {
	static final int TAPS = 5;
	final SettingActivity activity;
	/**
	 * Kept per listener instance and never reset by time, so slow taps still add up.
	 */
	int taps = 0;

	ColorEggClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (++taps < TAPS)
			return;
		taps = 0;
		ToastUtils.show("channel:" + activity.channel + " cpu:" + DeviceInfo.getCpuName() + " arch:"
				+ DebugChecker.getArchVersion() + " debug:" + DebugChecker.debugFlag, -1, 1);
	}
}
