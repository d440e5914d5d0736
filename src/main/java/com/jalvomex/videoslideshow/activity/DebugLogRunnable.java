/*
 * Builds one line of text from the two image paths and whether they exist, the background music
 * paths stored under export_bg_music_path_0 up to bgMusicSize - 1, and the last LOG_TAIL bytes of
 * the debug log. It sends that text as the event, removes debug_log_path so the same failure is
 * not reported again, then sends message 0 to the activity's exportHandler.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.SharedPreferences;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * After an export that failed, reports what it was working on (its images, its background music,
 * the end of its debug log) as the event EXPORT_VIDEO_ERROR_LOG, once: the log path is then
 * dropped from the "export" preferences. Runs on its own thread.
 */
class DebugLogRunnable implements Runnable {
	// the end of the debug log that goes into the report
	static final int LOG_TAIL = 2048;
	final MainActivity activity;
	final String preImagePath;
	final String debugLogPath;
	final String jniImagePath;
	final int bgMusicSize;
	final SharedPreferences exportInfo;

	DebugLogRunnable(MainActivity activity, String preImagePath, String debugLogPath, String jniImagePath,
			int bgMusicSize, SharedPreferences exportInfo) {
		this.activity = activity;
		this.preImagePath = preImagePath;
		this.debugLogPath = debugLogPath;
		this.jniImagePath = jniImagePath;
		this.bgMusicSize = bgMusicSize;
		this.exportInfo = exportInfo;
	}

	@Override
	public void run() {
		StringBuilder info = new StringBuilder();
		info.append("pre_image:").append(preImagePath).append(" exists:").append(exists(preImagePath));
		info.append(" jni_image:").append(jniImagePath).append(" exists:").append(exists(jniImagePath));
		// A bgMusicSize of 0 or less adds no music entries; a key that is missing shows as an
		// empty path.
		for (int i = 0; i < bgMusicSize; i++) {
			info.append(" bg_music_").append(i).append(':')
					.append(exportInfo.getString("export_bg_music_path_" + i, ""));
		}
		info.append(" log:").append(readTail(debugLogPath));
		MobclickAgent.onEvent(activity, "EXPORT_VIDEO_ERROR_LOG", info.toString());
		// commit writes synchronously, which suits this worker thread.
		exportInfo.edit().remove("debug_log_path").commit();
		// Message 0 tells the activity's exportHandler that the report has been sent.
		activity.exportHandler.sendEmptyMessage(0);
	}

	static boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	static String readTail(String path) {
		try {
			RandomAccessFile file = new RandomAccessFile(path, "r");
			// For a 5000-byte log, start is 2952 and the last 2048 bytes are read; a log shorter
			// than LOG_TAIL is read whole from 0.
			long start = Math.max(0, file.length() - LOG_TAIL);
			byte[] tail = new byte[(int) (file.length() - start)];
			file.seek(start);
			file.readFully(tail);
			file.close();
			// A cut at an arbitrary byte can split a multi-byte character; the decoder replaces
			// the broken part rather than failing.
			return new String(tail, "UTF-8");
		} catch (Exception e) {
			// Any failure, including a null path or a missing file, becomes text in the report
			// instead of stopping it.
			return "unreadable: " + e;
		}
	}
}
