/*
 * Draws a percentage bar with the coloured done part, the "N%" text and the grey remainder in one
 * horizontal line.
 */
package com.jalvomex.videoslideshow.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的进度条 (0..100)：已完成的部分、数字、未完成的部分画在一行
 */
public class NumberProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int progress;

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
		paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
	}

	public void setProgress(int progress) {
		// Values outside the range are clamped to 0..100. postInvalidate lets progress be set from
		// a worker thread.
		this.progress = Math.max(0, Math.min(100, progress));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = progress + "%";
		float textWidth = paint.measureText(text), gap = textWidth / 4;
		float cy = getHeight() / 2f;
		// The track leaves room for the text and its two gaps, so the label still fits at 100%.
		// For example, a 400 px view with 40 px of text and 10 px gaps gives 340 px of track; at
		// 50% the line ends at 170, the text spans 180..220, and grey runs from 230 to 400.
		float x = (getWidth() - textWidth - 2 * gap) * progress / 100f;
		paint.setColor(0xFFFF5A5F);
		canvas.drawLine(0, cy, x, cy, paint);
		// Subtracting half of ascent plus descent from the centre line centres the text vertically
		// on the bar.
		canvas.drawText(text, x + gap, cy - (paint.ascent() + paint.descent()) / 2, paint);
		paint.setColor(0xFFCCCCCC);
		canvas.drawLine(x + textWidth + 2 * gap, cy, getWidth(), cy, paint);
	}
}
