/*
 * Null-or-zero-length test for strings; text made only of spaces counts as not empty.
 */
package com.jalvomex.videoslideshow.util;

/**
 * 字符串工具.
 */
public class StringUtils {

	//null 或空串
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
