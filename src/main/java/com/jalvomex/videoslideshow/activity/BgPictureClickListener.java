/*
 * Closes all panels before pickImage, so the picker opens over a bare canvas.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * 选图片作背景：选好后裁成正方形。
 */
class BgPictureClickListener implements View.OnClickListener {
	final PaintPadActivity activity;

	BgPictureClickListener(PaintPadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideAllPanels();
		activity.pickImage();
	}
}
