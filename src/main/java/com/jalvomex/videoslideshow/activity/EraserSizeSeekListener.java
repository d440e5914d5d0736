/*
 * Copies each progress value into eraserSize and applies it at once; the start and stop of
 * tracking do nothing.
 */
package com.jalvomex.videoslideshow.activity;

import android.widget.SeekBar;

/**
 * 橡皮粗细条：进度就是橡皮的粗细，同时更新预览和画板。
 */
class EraserSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final PaintPadActivity activity;

	EraserSizeSeekListener(PaintPadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is ignored, so progress set in code also changes the eraser.
		activity.eraserSize = progress;
		activity.applyEraserSize();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
