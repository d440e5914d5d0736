/*
 * Applies the GPU switch: it writes the choice to preferences and sets
 * MainActivity.renderScriptEnabled.
 */
package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.tool.MySwichView;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;

/**
 * GPU switch of the settings: keeps the choice in "useRenderScript" and applies it at once.
 */
class SwitchChangeListener implements MySwichView.OnSwitchChangeListener {
	final SettingActivity activity;

	SwitchChangeListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwitchChange(MySwichView view, boolean on) {
		// commit writes synchronously, so the setting is stored before the static flag changes.
		videomakerprovideoeditorApplication.getPreferences().edit().putBoolean("useRenderScript", on).commit();
		// The static flag makes the choice take effect without reading preferences again.
		MainActivity.renderScriptEnabled = on;
	}
}
