/*
 * Fetches material-update information from the server and hands the raw JSON text, or a failure
 * message, to a Callback. The request runs on a new background thread each call. The URL is the
 * server's material-update URL with REQUEST_TYPE appended, and the GET itself goes through
 * VersionChecker.httpGet.
 */
package com.jalvomex.videoslideshow.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.dradelor.videomakerprovideoeditor.database.ConfigServer;

/**
 * 检查素材更新：向服务器要素材的更新信息（JSON），在主线程回调
 */
public class MaterialUpdater {

	//getMaterialUpdateUrl() 以 "type=" 结尾，后接请求的类型
	private static final String REQUEST_TYPE = "material_update";

	/**
	 * 检查结果
	 */
	public interface Callback {
		/**
		 * @param json 服务器回答的素材更新信息
		 */
		void onResult(String json);

		void onFailed(String error);
	}

	public static void checkUpdate(Context context, final Callback callback) {
		// The Handler is bound to the main looper, so onResult and onFailed always run on the UI
		// thread, whichever thread called checkUpdate.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String json = VersionChecker.httpGet(ConfigServer.getMaterialUpdateUrl() + REQUEST_TYPE);
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResult(json);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// String.valueOf turns an exception without a message into the text
							// "null" rather than passing null to the callback.
							callback.onFailed(String.valueOf(e.getMessage()));
						}
					});
				}
			}
		}).start();
	}
}
