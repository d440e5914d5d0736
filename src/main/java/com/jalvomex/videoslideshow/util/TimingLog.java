/*
 * Logs labelled timestamps through DebugLog, each with the milliseconds since the previous mark
 * made by any caller.
 */
package com.jalvomex.videoslideshow.util;

import com.jalvomex.videoslideshow.tool.DebugLog;

/**
 * 耗时日志: mark(label) logs the time since the previous mark.
 */
public class TimingLog {

	private static long lastMark = 0;

	public static synchronized void mark(String label) {
		long now = System.currentTimeMillis();
		// The first mark has no earlier one (lastMark is 0), so it logs the time with no "+ms"
		// part.
		DebugLog.log("TimingLog", label + " " + now + (lastMark == 0 ? "" : " (+" + (now - lastMark) + " ms)"));
		lastMark = now;
	}
}
