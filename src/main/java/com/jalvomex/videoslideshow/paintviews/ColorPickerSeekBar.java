/*
 * Turns seek bar progress into a colour by blending the two band colours on either side of it, and
 * reports that colour to its own listener. The track shows the same band as an evenly spaced
 * left-to-right gradient, so the thumb sits over the colour it yields.
 */
package com.jalvomex.videoslideshow.paintviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 颜色选择条：进度对应色带上的一种颜色。
 * The band runs black, red, yellow, green, cyan, blue, magenta, white; each of the seven steps
 * between two of them is 256 progress units, so the progress goes from 0 to 1792.
 */
public class ColorPickerSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
	private static final int[] BAND = { Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
			Color.BLUE, Color.MAGENTA, Color.WHITE };
	private static final int STEP = 256;

	public interface OnColorSeekBarChangeListener {
		void onColorChanged(ColorPickerSeekBar seekBar, int color, boolean fromUser);
	}

	private OnColorSeekBarChangeListener colorListener;

	public ColorPickerSeekBar(Context context) {
		this(context, null);
	}

	public ColorPickerSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMax((BAND.length - 1) * STEP);
		setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, BAND));
		setOnSeekBarChangeListener(this);
	}

	public void setOnColorSeekbarChangeListener(OnColorSeekBarChangeListener listener) {
		colorListener = listener;
	}

	/** The colour at a progress value: a mix of the two band colours around it. */
	private static int getColor(int progress) {
		// The segment index is clamped to 0..6 so progress 1792 stays in the last segment: i is 6
		// and f is 1, giving white.
		int i = Math.max(0, Math.min(progress / STEP, BAND.length - 2));
		// For progress 300, i is 1 and f is 44 / 256, about 0.17, so red blends toward yellow and
		// the result is rgb(255, 44, 0).
		float f = Math.min(1f, (progress - i * STEP) / (float) STEP);
		int from = BAND[i], to = BAND[i + 1];
		return Color.rgb(mix(Color.red(from), Color.red(to), f), mix(Color.green(from), Color.green(to), f),
				mix(Color.blue(from), Color.blue(to), f));
	}

	private static int mix(int a, int b, float f) {
		return Math.round(a + (b - a) * f);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// This also runs when code calls setProgress, then with fromUser false.
		if (colorListener != null)
			colorListener.onColorChanged(this, getColor(progress), fromUser);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
