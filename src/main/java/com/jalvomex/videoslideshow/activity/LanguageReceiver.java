/*
 * Compares the language chosen in the settings with the locale the receiver saw when it was built.
 * Only when they differ does it change the process-wide default locale and the application
 * resources' configuration, then recreate the activity. isDestroyed exists only from API 17, so
 * the version test guards that call on older platforms.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.jalvomex.videoslideshow.tool.AdModeUtil;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;

import java.util.Locale;

/**
 * "SETTING_LANGUAGE_BROADER", sent when the language setting changes (MainActivity,
 * SettingActivity): applies the chosen language (0 the system's, 1 English) and rebuilds the screen
 * so its texts come in that language.
 */
class LanguageReceiver extends BroadcastReceiver {
	final Activity activity;
	// the language of the screen's texts; the screens share one configuration, so it is kept here
	final Locale screenLocale = Locale.getDefault();

	LanguageReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A screen that is finishing or gone is left alone.
		if (activity.isFinishing() || Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())
			return;
		// Index 1 means English; any other index takes the device's system locale, not the app's
		// current default, e.g. index 0 on a French device gives French.
		Locale locale = AdModeUtil.getLanguageIndex(activity) == 1 ? Locale.ENGLISH
				: Resources.getSystem().getConfiguration().locale;
		Resources res = activity.getApplicationContext().getResources();
		Configuration config = res.getConfiguration();
		// A broadcast that names the language already shown returns here and skips the recreate.
		if (locale.equals(screenLocale))
			return;
		videomakerprovideoeditorApplication.languageCode = locale.getLanguage();
		// Locale.setDefault changes the default for the whole process, so formatting elsewhere in
		// the app follows it too.
		Locale.setDefault(locale);
		config.locale = locale;
		res.updateConfiguration(config, res.getDisplayMetrics());
		activity.recreate();
	}
}
