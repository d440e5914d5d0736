/*
 * Copies every progress value into penSize and has the activity apply it. fromUser is not checked,
 * so programmatic setProgress calls do the same as drags.
 */
package com.jalvomex.videoslideshow.activity;

import android.widget.SeekBar;

/**
 * 画笔粗细条：进度就是画笔的粗细，同时更新预览和画板。
 */
class PenSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final PaintPadActivity activity;

	PenSizeSeekListener(PaintPadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.penSize = progress;
		activity.applyPenSize();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
