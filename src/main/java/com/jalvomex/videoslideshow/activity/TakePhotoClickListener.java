/*
 * Closes every open panel of the paint pad first, then starts taking the photo.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * 拍照作背景：拍好后裁成正方形。
 */
class TakePhotoClickListener implements View.OnClickListener {
	final PaintPadActivity activity;

	TakePhotoClickListener(PaintPadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideAllPanels();
		activity.takePhoto();
	}
}
