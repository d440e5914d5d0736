/*
 * Each colour change, from the user or not, goes to three places in step: the new-colour preview,
 * the paint view's pen, and penColor, which the background colour button reads.
 */
package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.paintviews.ColorPickerSeekBar;

/**
 * 颜色条：选中的颜色成为画笔颜色，并显示在新颜色面板上。
 */
class ColorSeekBarListener implements ColorPickerSeekBar.OnColorSeekBarChangeListener {
	final PaintPadActivity activity;

	ColorSeekBarListener(PaintPadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onColorChanged(ColorPickerSeekBar seekBar, int color, boolean fromUser) {
		activity.newColorPanel.setColor(color);
		activity.paintView.setPenColor(color);
		activity.penColor = color;
	}
}
