/*
 * Static helpers: reading application meta-data with a fallback, checking a file's existence and
 * size, building event keys from names, and copying a raw resource to a file.
 */
package com.jalvomex.videoslideshow.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 清单 meta-data 与文件信息.
 */
public class MetaDataUtil {

	//清单里 application 的 meta-data，没有时返回 defValue
	public static String getMetaData(Context context, String key, String defValue) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle data = info.metaData;
			// Any value type becomes a string; an integer 5 gives "5".
			if (data != null && data.get(key) != null) {
				return String.valueOf(data.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		// An unknown package or a missing key gives defValue.
		return defValue;
	}

	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}

	//文件字节数，不存在为 0
	public static long getFileSize(String path) {
		// File.length returns 0 for a missing file.
		return path == null ? 0 : new File(path).length();
	}

	//统计事件名：非字母数字的字符换成下划线，如 "MY SONG-1" -> "MY_SONG_1"
	public static String toKey(String name) {
		// A null name throws NullPointerException.
		return name.replaceAll("[^A-Za-z0-9]", "_");
	}

	//把 raw 资源写到 path，做调试用的测试素材
	public static void writeTestClip(Context context, String path, int rawId) throws IOException {
		InputStream in = context.getResources().openRawResource(rawId);
		try {
			OutputStream out = new FileOutputStream(path);
			try {
				byte[] buffer = new byte[8192];
				int n;
				// The resource is copied in 8 KB chunks until read returns no more bytes.
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				// The nested finally blocks close the output and then the input even if a write
				// fails; the input is also closed if the output file cannot be opened.
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
