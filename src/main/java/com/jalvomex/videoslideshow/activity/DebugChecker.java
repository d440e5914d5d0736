/*
 * Static helpers that probe the device for diagnostics. check() records in debugFlag whether the
 * app is debuggable and, only in that case, logs free space and CPU details. getVideoInfo reads
 * metadata through one shared MediaMetadataRetriever that stays open until releaseRetriever();
 * getVideoSize pairs the two calls so a single lookup leaves nothing open. Storage numbers 1 and 2
 * are mapped to roots by SdCardUtil, and a missing root gives 0 free space or is left out of the
 * list.
 */
package com.jalvomex.videoslideshow.activity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.util.DisplayMetrics;

import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;
import com.jalvomex.videoslideshow.tool.DebugLog;
import com.jalvomex.videoslideshow.util.FileUtils;
import com.jalvomex.videoslideshow.util.SdCardUtil;

/**
 * 设备与调试检查: debug flag, free space, CPU arch, screen metrics, video info and file names.
 * Storage 1 is the phone's storage, storage 2 the SD card.
 */
public class DebugChecker {

	private static final String TAG = "DebugChecker";

	/** 1 when the app is debuggable; set by check(). */
	public static int debugFlag = 0;

	/** Kept open by getVideoInfo until releaseRetriever(). */
	private static MediaMetadataRetriever retriever;

	public static void check() {
		// Takes the application context, so callers need not pass one of their own.
		check(videomakerprovideoeditorApplication.getContext());
	}

	/** Sets debugFlag and, in a debug build, logs the free space and the CPU arch. */
	public static void check(Context context) {
		// Overwritten on every call, so a later check() always replaces the earlier value.
		debugFlag = isDebug(context) ? 1 : 0;
		if (debugFlag == 1) {
			DebugLog.log(TAG, "free KB: " + getFreeSpaceKb(1) + " / " + getFreeSpaceKb(2)
					+ ", arch: " + getArchVersion() + ", abi: " + Build.CPU_ABI);
		}
	}

	public static boolean isDebug(Context context) {
		// Reads FLAG_DEBUGGABLE from the installed application info, so the result follows how the
		// package was built.
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/** Free space of storage 1 or 2 in KB; 0 when that storage is missing. */
	public static long getFreeSpaceKb(int storage) {
		String root = SdCardUtil.getStorageRoot(storage);
		if (root == null) {
			return 0;
		}
		// getUsableSpace gives bytes, and the integer division truncates: 1,500,000 bytes gives
		// 1464 KB.
		return new File(root).getUsableSpace() / 1024;
	}

	/** ARM architecture version from the ABI: 6 for armeabi, 7 for armeabi-v7a, 8 for arm64. */
	public static int getArchVersion() {
		String abi = Build.CPU_ABI;
		if (abi.startsWith("arm64")) {
			return 8;
		}
		// Must stay before the plain "armeabi" test: "armeabi-v7a" also starts with "armeabi" and
		// would otherwise give 6.
		if (abi.startsWith("armeabi-v7")) {
			return 7;
		}
		// Any ABI that is not ARM, such as x86, gives 0.
		return abi.startsWith("armeabi") ? 6 : 0;
	}

	/** {widthPixels, heightPixels, density}. */
	public static float[] getScreenMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new float[] { dm.widthPixels, dm.heightPixels, dm.density };
	}

	/** Roots of the file browser: the phone's storage and, when present, the SD card. */
	public static List<String> getRootList() {
		// The phone's storage is always first; the SD card, when present, is second.
		List<String> roots = new ArrayList<String>();
		roots.add(SdCardUtil.getStorageRoot(1));
		String sdCard = SdCardUtil.getStorageRoot(2);
		if (sdCard != null) {
			roots.add(sdCard);
		}
		return roots;
	}

	/** Extension after the last dot of the file name, without the dot and in its own case; null if none. */
	public static String getFileExtension(String path) {
		return FileUtils.getExtension(path);
	}

	/**
	 * 返回0：视频宽；1：视频高；2：角度；3：时长(ms)；4：视频是否含有音轨(1/0).
	 * A file that cannot be read gives zeros. Call releaseRetriever() afterwards.
	 */
	public static int[] getVideoInfo(String path) {
		// A new int array is zero-filled, so any field not read stays 0. A failure part way
		// through keeps the values already extracted.
		int[] info = new int[5];
		// Created on first use and reused by every call until releaseRetriever() sets it back to
		// null.
		if (retriever == null) {
			retriever = new MediaMetadataRetriever();
		}
		try {
			// setDataSource throws an IllegalArgumentException for a path it cannot open. It is
			// caught below, and the caller gets the zero array.
			retriever.setDataSource(path);
			info[0] = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			info[1] = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
			info[2] = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
			info[3] = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			// A missing key gives null, which does not equal "yes", so it counts as no audio.
			info[4] = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)) ? 1 : 0;
		} catch (RuntimeException e) {
			DebugLog.log(TAG, "getVideoInfo " + path + ": " + e);
		}
		return info;
	}

	public static void releaseRetriever() {
		if (retriever != null) {
			try {
				retriever.release();
			} catch (Exception e) {
				DebugLog.log(TAG, "releaseRetriever: " + e);
			}
			// Cleared even when release throws, so the next getVideoInfo always builds a new
			// retriever.
			retriever = null;
		}
	}

	/** {width, height} of a video as stored. */
	public static int[] getVideoSize(String path) {
		int[] info = getVideoInfo(path);
		// Released at once, so a single size lookup leaves no retriever open.
		releaseRetriever();
		return new int[] { info[0], info[1] };
	}

	/**
	 * Turns a metadata string into an int. Null or text that is not a number gives 0; " 1920 " is
	 * trimmed and gives 1920.
	 */
	private static int toInt(String value) {
		if (value == null) {
			return 0;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
