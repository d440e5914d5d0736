/*
 * Pulls the extension from the last path segment, or null when there is none.
 */
package com.jalvomex.videoslideshow.util;

/**
 * 文件工具.
 */
public class FileUtils {

	//文件名最后一个点后的扩展名，不含点，保持原大小写；没有则为 null
	public static String getExtension(String path) {
		if (path == null) {
			return null;
		}
		// Only the part after the last '/' is searched, so "/a.b/c" has no extension. "x.tar.gz"
		// gives "gz" and "file." gives null.
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		if (dot < 0 || dot == name.length() - 1) {
			return null;
		}
		return name.substring(dot + 1);
	}
}
