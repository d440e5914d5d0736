/*
 * Fills the view with one colour, black at first, inside a grey one-pixel frame; setColor swaps
 * the colour and asks for a redraw.
 */
package com.jalvomex.videoslideshow.paintviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 颜色面板：用一块色块显示一种颜色（旧的画笔颜色和新选的颜色）
 */
public class ColorPickerPanelView extends View {
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ColorPickerPanelView(Context context) {
		this(context, null);
	}

	public ColorPickerPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setColor(Color.GRAY);
		colorPaint.setColor(Color.BLACK);
	}

	public void setColor(int color) {
		colorPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A one-pixel grey border around the colour.
		canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
		// The colour is painted over the grey, inset one pixel on each side: on a 40 by 40 view it
		// covers 1 to 39, leaving the grey ring.
		canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, colorPaint);
	}
}
