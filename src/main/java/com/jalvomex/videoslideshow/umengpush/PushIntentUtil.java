/*
 * Reads a single boolean extra from the Intent; the context argument is not used.
 */
package com.jalvomex.videoslideshow.umengpush;

import android.content.Context;
import android.content.Intent;

/**
 * 推送通知打开界面时的Intent
 */
public class PushIntentUtil {

	//推送通知打开界面时Intent带的标记
	private static final String EXTRA_FROM_PUSH = "from_push";

	/**
	 * @return 界面是否由推送通知打开
	 */
	public static boolean isFromPush(Context context, Intent intent) {
		// A null Intent and a missing extra both count as not opened from a push.
		return intent != null && intent.getBooleanExtra(EXTRA_FROM_PUSH, false);
	}
}
