/*
 * Runs on a worker thread. It streams the library into a .part file, reports percent progress
 * through MainActivity.progressValue and SO_PROGRESS, then renames the file into place. It ends by
 * posting SO_DONE or SO_FAILED, with soType in arg1 and the dialog as obj.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Message;

import com.jalvomex.videoslideshow.storage.StoragePaths;
import com.jalvomex.videoslideshow.tool.DebugLog;

import org.dradelor.videomakerprovideoeditor.database.ConfigServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the video engine library of soType (1 ARMv6, else x86) to StoragePaths.getRootPath,
 * on its own thread. Progress and the end go to MainActivity.uiHandler, which owns the views.
 */
class SoDownloadRunnable implements Runnable {
	final MainActivity activity;
	final int soType;
	final Dialog dialog;

	SoDownloadRunnable(MainActivity activity, int soType, Dialog dialog) {
		this.activity = activity;
		this.soType = soType;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		String path = StoragePaths.getSoLibraryPath(soType);
		// written beside the library and renamed at the end, so a broken download is never loaded
		File part = new File(path + ".part");
		// The result starts as failure; only a successful rename turns it into SO_DONE.
		int what = UiHandler.SO_FAILED;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(ConfigServer.getSoDownloadUrl(soType)).openConnection();
			// The ten-second limits end a stalled connection in the catch instead of blocking the
			// thread.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// getContentLength returns -1 when the server sends no length, and then no progress is
			// reported.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(part);
			byte[] buf = new byte[32 * 1024];
			int len, done = 0;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
				done += len;
				if (total > 0) {
					// The long multiply avoids int overflow for files above about 21 MB; 5 MB done
					// of 20 MB gives 25.
					activity.progressValue = (int) (done * 100L / total);
					MainActivity.uiHandler.sendEmptyMessage(UiHandler.SO_PROGRESS);
				}
			}
			out.close();
			in.close();
			// The preference is set only once the library sits at its final path.
			if (part.renameTo(new File(path))) {
				activity.getSharedPreferences("so_info", Activity.MODE_PRIVATE).edit()
						.putBoolean("is_download", true).commit();
				what = UiHandler.SO_DONE;
			}
		} catch (Exception e) {
			DebugLog.log("SoDownloadRunnable", "download failed: " + e);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		// After a successful rename the .part file no longer exists, so this only removes what a
		// failed download left.
		part.delete();
		// The dialog travels with the message, so the UI thread can close it.
		Message msg = MainActivity.uiHandler.obtainMessage(what, soType, 0, dialog);
		MainActivity.uiHandler.sendMessage(msg);
	}
}
