/*
 * Receives the outcome of the material update check: a result JSON string is written into the
 * given preferences together with the current time, and a failure is only logged, leaving the
 * stored values unchanged.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.SharedPreferences;

import com.jalvomex.videoslideshow.service.MaterialUpdater;
import com.jalvomex.videoslideshow.tool.DebugLog;

/**
 * Answer of the material update check: the server's update info goes into the
 * "material_update_info" preferences, with the time it came.
 */
class MaterialUpdateCallback implements MaterialUpdater.Callback {
	final MainActivity activity;
	final SharedPreferences settings;

	MaterialUpdateCallback(MainActivity activity, SharedPreferences settings) {
		this.activity = activity;
		this.settings = settings;
	}

	@Override
	public void onResult(String json) {
		// commit writes synchronously, so both keys are stored together before onResult returns.
		settings.edit().putString("material_update", json)
				.putLong("update_time", System.currentTimeMillis()).commit();
	}

	@Override
	public void onFailed(String error) {
		DebugLog.log("MaterialUpdateCallback", "material update check failed: " + error);
	}
}
