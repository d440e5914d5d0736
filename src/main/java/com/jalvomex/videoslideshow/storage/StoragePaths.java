/*
 * Builds the absolute paths of the app's folders from a storage selector: 1 is phone storage, 2 is
 * the SD card, 3 follows the user's setting. Every path starts from getStorageRoot, which resolves
 * the selector and falls back to phone storage when the chosen root is unavailable. Directory
 * paths end with a separator, so callers append file names directly. The downloaded ffmpeg library
 * is the exception and lives in the app's private files directory.
 */
package com.jalvomex.videoslideshow.storage;

import android.content.Context;

import com.jalvomex.videoslideshow.util.SdCardUtil;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;

import java.io.File;

/**
 * 应用在存储卡上的目录。参数storage：1 手机存储，2 SD卡，3 设置中选的存储
 */
public class StoragePaths {

	//应用主目录名，导出的视频和图片也放在DCIM下的同名目录
	private static final String APP_DIR = "VideoFR";

	/**
	 * @return 存储的根目录，不以分隔符结尾；没有SD卡时用手机存储
	 */
	private static String getStorageRoot(int storage) {
		// Selector 3 is resolved here, so SdCardUtil only ever receives 1 or 2.
		if (storage == 3) {
			storage = videomakerprovideoeditorApplication.isSdCardSelected() ? 2 : 1;
		}
		String root = SdCardUtil.getStorageRoot(storage);
		// Covers a missing SD card: asking for 2 with no card gives a null root, and the phone
		// root is used instead.
		if (root == null) {
			root = SdCardUtil.getStorageRoot(1);
		}
		return root;
	}

	//应用主目录，不以分隔符结尾
	private static String getAppDir(int storage) {
		// With root R, the result is R/VideoFR, with no trailing separator.
		return getStorageRoot(storage) + File.separator + APP_DIR;
	}

	/**
	 * @return 应用主目录（设置中选的存储），不以分隔符结尾
	 */
	public static String getRootPath() {
		return getAppDir(3);
	}

	/**
	 * 下载的ffmpeg库文件，放在应用私有目录里，System.load可以加载
	 * @param soType 1 为ARMv6，其它为x86（与ConfigServer.getSoDownloadUrl一致）
	 */
	public static String getSoLibraryPath(int soType) {
		Context context = videomakerprovideoeditorApplication.getContext();
		// Only soType 1 selects the v6 file; every other value, including 0 and negative numbers,
		// selects the x86 file.
		String name = soType == 1 ? "libffmpegv6.so" : "libffmpegx86.so";
		return context.getFilesDir().getAbsolutePath() + File.separator + name;
	}

	/**
	 * @return 视频导出目录（DCIM下），以分隔符结尾
	 */
	public static String getWorkPath(int storage) {
		// The export folder is R/DCIM/VideoFR/ and sits beside, not inside, the app's main folder
		// R/VideoFR.
		return getStorageRoot(storage) + File.separator + "DCIM" + File.separator + APP_DIR + File.separator;
	}

	/**
	 * @return 临时文件目录，以分隔符结尾
	 */
	public static String getTempPath(int storage) {
		return getAppDir(storage) + File.separator + "Temp" + File.separator;
	}

	/**
	 * @return 缓存目录，以分隔符结尾
	 */
	public static String getCachePath(int storage) {
		return getAppDir(storage) + File.separator + "Cache" + File.separator;
	}

	/**
	 * @return 试听音频的本地副本，放在临时文件目录里
	 */
	public static String getCachePath() {
		// Returns a file path, not a folder: R/VideoFR/Temp/test_audio on the storage chosen in
		// settings.
		return getTempPath(3) + "test_audio";
	}
}
