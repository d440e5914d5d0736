package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.jalvomex.videoslideshow.tool.AdModeUtil;

import java.util.Locale;

/**
 * "SETTING_LANGUAGE_BROADER", sent when the language setting changes (MainActivity,
 * SettingActivity): applies the chosen language (0 the system's, 1 English) and rebuilds the screen
 * so its texts come in that language.
 */
class LanguageReceiver extends BroadcastReceiver {
	final Activity activity;

	LanguageReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The receiver stays registered after the screen is gone, so a finished screen is left alone.
		if (activity.isFinishing() || Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())
			return;
		Locale locale = AdModeUtil.getLanguageIndex(activity) == 1 ? Locale.ENGLISH
				: Resources.getSystem().getConfiguration().locale;
		Resources res = activity.getApplicationContext().getResources();
		Configuration config = res.getConfiguration();
		if (locale.equals(config.locale))
			return;
		Locale.setDefault(locale);
		config.locale = locale;
		res.updateConfiguration(config, res.getDisplayMetrics());
		activity.recreate();
	}
}
