// Stand-in for the player library's helper (org.stagex.danmaku.helper.SystemUtility): formats a time in ms
// as "HH:mm:ss", e.g. 83000 -> "00:01:23".
package org.stagex.danmaku.helper;

import java.util.Locale;

public class SystemUtility {
	public static String getTimeString(int ms) {
		int seconds = ms / 1000;
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
