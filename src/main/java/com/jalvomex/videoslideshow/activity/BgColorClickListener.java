/*
 * The bitmap is cleared first so the colour shows. bgPath gets the marker "transparent" beside
 * bgColor, so the background is recorded as a colour with no picture path. Then the panels hide.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * 背景颜色：用颜色条选中的颜色（当前画笔颜色）铺满背景，去掉背景图片。
 */
class BgColorClickListener implements View.OnClickListener {
	final PaintPadActivity activity;

	BgColorClickListener(PaintPadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.paintView.setBackgroundBitmap(null);
		activity.paintView.setBackGroundColor(activity.penColor);
		activity.bgColor = activity.penColor;
		activity.bgPath = "transparent";
		activity.hideAllPanels();
	}
}
