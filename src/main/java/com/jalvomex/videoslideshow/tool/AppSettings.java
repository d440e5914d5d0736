/*
 * Typed getters and setters for the screen settings, all stored in the default shared preferences
 * through prefs(). Each getter supplies its own default when the key is absent, and each setter
 * commits synchronously. Some flags are stored as the strings "true" and "false" rather than
 * booleans, and callers must keep to that format.
 */
package com.jalvomex.videoslideshow.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 设置项: the settings the screens read, kept in the default preferences (the same file as
 * videomakerprovideoeditorApplication.getPreferences()). Keys:
 * "setup_done" boolean, "main_launched" String ("true"/"false"), "push_state" String ("false" = off),
 * "square_mode" boolean, "export_quality" int 0..2, "export_mode" int (0 fast, 1 HD),
 * "clip_duration_index" int, "new_theme_seen" boolean.
 */
public class AppSettings {

	//首次引导已完成
	public static boolean isSetupDone(Context context) {
		return prefs(context).getBoolean("setup_done", false);
	}

	public static void setSetupDone(Context context, boolean done) {
		// commit blocks until the write is on disk, so every setter here should be kept off
		// time-critical UI paths.
		prefs(context).edit().putBoolean("setup_done", done).commit();
	}

	//主界面是否在运行："true" / "false"
	public static String getMainLaunchedState(Context context) {
		// A missing key reads as "false"; any other stored string is returned unchanged.
		return prefs(context).getString("main_launched", "false");
	}

	public static void setMainLaunchedState(Context context, String state) {
		prefs(context).edit().putString("main_launched", state).commit();
	}

	//推送开关："false" 为关闭
	public static String getPushState(Context context) {
		// Push is on by default: a missing key returns "true", and only the exact string "false"
		// means off.
		return prefs(context).getString("push_state", "true");
	}

	public static void setPushState(Context context, String state) {
		prefs(context).edit().putString("push_state", state).commit();
	}

	//方形模式
	public static boolean isSquareModeOn(Context context) {
		return prefs(context).getBoolean("square_mode", false);
	}

	public static void setSquareMode(Context context, boolean on) {
		prefs(context).edit().putBoolean("square_mode", on).commit();
	}

	//导出质量 0/1/2
	public static int getExportQuality(Context context) {
		// Defaults to 1, the middle of the 0..2 range; the setter stores any int without checking
		// the range.
		return prefs(context).getInt("export_quality", 1);
	}

	public static void setExportQuality(Context context, int quality) {
		prefs(context).edit().putInt("export_quality", quality).commit();
	}

	//导出模式：0 快速，1 高清
	public static int getExportMode(Context context) {
		return prefs(context).getInt("export_mode", 0);
	}

	public static void setExportMode(Context context, int mode) {
		prefs(context).edit().putInt("export_mode", mode).commit();
	}

	//图片时长选项的序号
	public static int getClipDurationSetting(Context context) {
		return prefs(context).getInt("clip_duration_index", 0);
	}

	public static void setClipDurationSetting(Context context, int index) {
		prefs(context).edit().putInt("clip_duration_index", index).commit();
	}

	//主题按钮上的"新"标记，用户看过新主题前显示
	public static boolean isNewThemeBadgeOn(Context context) {
		// The stored flag means "seen", so it is inverted here: on a fresh install the key is
		// missing, it reads false, and the badge shows until setNewThemeSeen is called.
		return !prefs(context).getBoolean("new_theme_seen", false);
	}

	public static void setNewThemeSeen(Context context) {
		prefs(context).edit().putBoolean("new_theme_seen", true).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
}
