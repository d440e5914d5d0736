/*
 * Close callback for the tip overlay that ShareActivity adds to its WindowManager.
 */
package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.widget.OverlayViewHelper;

/**
 * 点QQ空间提示浮层的空白处：移除浮层。
 */
class QzoneTipListener implements OverlayViewHelper.OnCloseListener {
	final ShareActivity activity;

	QzoneTipListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClose() {
		// removeViewImmediate throws for a view that is not attached, hence the flag check; the
		// flag is cleared in every case, so a second close does nothing.
		if (activity.qzoneTipShowing && activity.windowManager != null && activity.qzoneTipView != null)
			activity.windowManager.removeViewImmediate(activity.qzoneTipView);
		activity.qzoneTipShowing = false;
	}
}
