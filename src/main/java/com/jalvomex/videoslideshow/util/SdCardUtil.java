/*
 * Finds storage root folders and tests whether the storage chosen in the settings can be written.
 * getStorageRoot maps storage 2 to the second app-specific external files folder, cut back to its
 * volume root, and maps any other number to the primary external storage. checkSdCardWritable
 * resolves the chosen root through it and records each failure in the caller's list.
 */
package com.jalvomex.videoslideshow.util;

import java.io.File;
import java.util.List;

import android.content.Context;
import android.os.Environment;

import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;

/**
 * 存储卡工具: storage 1 is the phone's own storage, storage 2 the removable SD card.
 */
public class SdCardUtil {

	/** Root folder of storage 1 (internal) or 2 (SD card); null when that storage is missing. */
	public static String getStorageRoot(int storage) {
		// Any value other than 2, including 0 or 3, gives the primary external storage.
		if (storage != 2) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		Context context = videomakerprovideoeditorApplication.getContext();
		File[] dirs = context == null ? null : context.getExternalFilesDirs(null);
		// Fewer than two folders, or a null second entry, means no second volume is mounted, so
		// callers get null.
		if (dirs == null || dirs.length < 2 || dirs[1] == null) {
			return null;
		}
		// .../Android/data/<package>/files -> the card's root
		String path = dirs[1].getAbsolutePath();
		// Example: "/storage/AB12-CD34/Android/data/p/files" has "/Android/data" at index 18, so
		// the result is "/storage/AB12-CD34"; without that segment the whole path is returned.
		int cut = path.indexOf("/Android/data");
		return cut > 0 ? path.substring(0, cut) : path;
	}

	/**
	 * Writes a probe file in the root of the selected storage (2 when the SD card is selected).
	 * Each failure adds "folder: error" (e.g. "... EACCES (Permission denied)") to errorDirs.
	 */
	public static boolean checkSdCardWritable(List<String> errorDirs) {
		String root = getStorageRoot(videomakerprovideoeditorApplication.isSdCardSelected() ? 2 : 1);
		if (root == null) {
			errorDirs.add("no storage");
			return false;
		}
		File probe = new File(root, ".probe");
		try {
			// Failure is reported here only by an exception thrown while creating or deleting the
			// probe.
			probe.createNewFile();
			probe.delete();
		} catch (Exception e) {
			errorDirs.add(root + ": " + e.getMessage());
			return false;
		}
		return true;
	}
}
