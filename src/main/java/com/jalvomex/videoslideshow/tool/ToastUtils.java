/*
 * The resource overload looks up the string on the caller's thread and delegates. The String
 * overload picks the toast length at once, then posts the creation and display of the toast to the
 * main looper. Nothing is returned, so the toast cannot be cancelled.
 */
package com.jalvomex.videoslideshow.tool;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;

/**
 * 提示工具: show(text or string id, gravity, duration). gravity -1 keeps the default place;
 * duration 0/1 is Toast.LENGTH_SHORT/LONG, a larger value is milliseconds (above 2000 shows long).
 * Callable from any thread.
 */
public class ToastUtils {

	/**
	 * The handler is bound to the main looper, so the toast is always built on the UI thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void show(int resId, int gravity, int duration) {
		show(videomakerprovideoeditorApplication.getContext().getString(resId), gravity, duration);
	}

	public static void show(final String text, final int gravity, int duration) {
		// Example: 1 and 3000 both give LENGTH_LONG; 0 and 1500 give LENGTH_SHORT.
		final int length = (duration == Toast.LENGTH_LONG || duration > 2000) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(videomakerprovideoeditorApplication.getContext(), text, length);
				if (gravity != -1) {
					toast.setGravity(gravity, 0, 0);
				}
				toast.show();
			}
		});
	}
}
