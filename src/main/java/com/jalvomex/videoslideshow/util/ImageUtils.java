/*
 * Two separate lookups: a scheme check for file Uris and a MediaStore query for content Uris.
 * Callers choose or chain them.
 */
package com.jalvomex.videoslideshow.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片路径工具: the file path behind a picked image's Uri.
 */
public class ImageUtils {

	//file:// 的 Uri 直接给出路径，其他返回 null
	public static String getPathFromUri(Uri uri) {
		if (uri != null && "file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	//content:// 的 Uri 从媒体库查 DATA 列，查不到返回 null
	public static String queryPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// Only the first row is read; an empty result gives null.
			if (cursor.moveToFirst()) {
				int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				return column < 0 ? null : cursor.getString(column);
			}
			return null;
		} finally {
			// The cursor is closed on every path, including the early returns.
			cursor.close();
		}
	}
}
