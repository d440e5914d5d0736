/*
 * Thin wrappers over android.util.Log. Each level uses the caller's tag, while logTime always logs
 * at info level under the fixed tag "TIME".
 */
package com.jalvomex.videoslideshow.tool;

import android.util.Log;

/**
 * 日志工具: every call goes to android.util.Log under the caller's tag.
 */
public class DebugLog {

	public static void log(String tag, String msg) {
		// String.valueOf makes a null message log as the text "null" instead of being passed to
		// Log as null.
		Log.v(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	/** Logs a point in time, e.g. logTime("onCreate BeginTime", currentTimeMillis + ""). */
	public static void logTime(String tag, String time) {
		Log.i("TIME", tag + ":" + time);
	}
}
