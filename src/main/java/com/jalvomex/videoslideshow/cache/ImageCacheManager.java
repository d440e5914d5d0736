/*
 * Holds one process-wide LRU cache of bitmaps keyed by string, measured in kilobytes against an
 * eighth of the heap limit, and lets callers empty it.
 */
package com.jalvomex.videoslideshow.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存，按路径存放缩略图
 */
public class ImageCacheManager {

	//最多用可用内存的1/8，按KB计
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount() / 1024;
		}
	};

	/**
	 * 清空缓存，主界面退出时调用
	 */
	public static void clearCache() {
		cache.evictAll();
	}
}
