/*
 * Checks whether a newer app version exists. On a background thread it fetches a small JSON object
 * from the host, compares its version_code with the installed versionCode, and posts the verdict
 * and download URL to Callback on the main thread. It also provides the blocking httpGet helper
 * that MaterialUpdater reuses.
 */
package com.jalvomex.videoslideshow.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.dradelor.videomakerprovideoeditor.database.ConfigServer;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查应用新版本：向服务器要最新版本号和下载地址，在主线程回调
 */
public class VersionChecker {

	//服务器上的版本信息，回答 {"version_code":12,"app_down_url":"..."}
	private static final String VERSION_PATH = "/api/v1/version";

	/**
	 * 检查结果
	 */
	public interface Callback {
		/**
		 * @param needUpdate 服务器上的版本号大于本应用的
		 * @param downloadUrl 新版本的下载地址，服务器没给时为null
		 */
		void onResult(boolean needUpdate, String downloadUrl);

		void onFailed(String error);
	}

	public static void check(final Context context, final Callback callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Any failure lands in the single catch below and is reported through
					// onFailed: a network error, a non-200 status, a body that is not a JSON
					// object, or a missing package.
					JSONObject json = new JSONObject(httpGet(ConfigServer.getHostUrl() + VERSION_PATH));
					// A missing or non-numeric version_code falls back to 0, so for any installed
					// versionCode of 0 or more the result is "no update".
					final boolean needUpdate = json.optInt("version_code", 0) > getVersionCode(context);
					// With a null fallback, a response without app_down_url gives the callback a
					// null URL instead of an empty string.
					final String url = json.optString("app_down_url", null);
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResult(needUpdate, url);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onFailed(String.valueOf(e.getMessage()));
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Reads the versionCode of this app's own package; NameNotFoundException propagates to check
	 * and is reported through onFailed.
	 */
	private static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}

	/**
	 * GET请求，返回UTF-8文本；HTTP状态不是200时抛IOException
	 */
	static String httpGet(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Both limits are 10 seconds: one for opening the connection, one for each blocking read.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			// Only 200 counts as success; redirects or other 2xx codes also throw, with the status
			// and URL in the message.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			// The whole body is collected as raw bytes first and decoded once at the end, so a
			// multi-byte UTF-8 character split across two 4096-byte reads still decodes correctly.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			// Runs on both the success and the exception path, so the connection is always
			// released.
			conn.disconnect();
		}
	}
}
