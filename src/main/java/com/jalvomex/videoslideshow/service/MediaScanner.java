/*
 * Sends one file to the system media scanner as soon as an instance is constructed; the object
 * keeps no state and reports nothing back.
 */
package com.jalvomex.videoslideshow.service;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * 把文件交给媒体库扫描，创建即开始：新文件加入媒体库，已删的文件从媒体库去掉
 */
public class MediaScanner {

	public MediaScanner(Context context, File file) {
		MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() }, null, null);
	}
}
