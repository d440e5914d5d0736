/*
 * Holds one static reference to the popup last passed to hold; isShowing reports on it, and
 * dismiss closes it and clears the reference so a second call does nothing.
 */
package com.jalvomex.videoslideshow.util;

import android.widget.PopupWindow;

/**
 * 当前弹出窗口: keeps the popup a screen has shown, so the back key can close it first.
 */
public class PopupUtils {

	private static PopupWindow popup;

	//记下已显示的弹出窗口
	public static void hold(PopupWindow window) {
		popup = window;
	}

	public static boolean isShowing() {
		return popup != null && popup.isShowing();
	}

	public static void dismiss() {
		if (popup != null) {
			popup.dismiss();
			popup = null;
		}
	}
}
