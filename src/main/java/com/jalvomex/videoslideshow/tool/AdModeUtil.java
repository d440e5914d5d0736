/*
 * Reads and writes two unrelated settings: the ad-mode flag in the private "admode" preferences
 * file, and the language choice in the default preferences. Every write uses commit, so it is on
 * disk before the setter returns.
 */
package com.jalvomex.videoslideshow.tool;

import android.content.Context;
import android.content.res.Resources;
import android.preference.PreferenceManager;

/**
 * 广告模式与语言设置: the ad-mode state lives in the "admode" preferences (next to "admode_tip"),
 * the chosen language (0 auto, 1 English) in the default preferences under "language_index".
 */
public class AdModeUtil {

	//广告模式正在显示
	public static boolean isAdModeShown(Context context) {
		return context.getSharedPreferences("admode", Context.MODE_PRIVATE).getBoolean("admode_shown", false);
	}

	public static void setAdMode(Context context, boolean shown) {
		// commit writes synchronously, so a read right after this call on any thread sees the new
		// value.
		context.getSharedPreferences("admode", Context.MODE_PRIVATE).edit().putBoolean("admode_shown", shown).commit();
	}

	//系统语言已是英语时，"自动"和"英语"相同，不需要语言设置
	public static boolean isLanguageSettingEnabled() {
		// Uses the system's resources, not the app's, so a language the app has forced itself does
		// not affect the answer; only a device language of "en" hides the setting.
		return !"en".equals(Resources.getSystem().getConfiguration().locale.getLanguage());
	}

	//0 自动，1 英语
	public static int getLanguageIndex(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("language_index", 0);
	}

	public static void setLanguageIndex(Context context, int index) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("language_index", index).commit();
	}
}
