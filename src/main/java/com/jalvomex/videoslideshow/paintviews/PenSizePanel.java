/*
 * Draws one centred circle whose diameter is the given size, filled for the pen and outlined for
 * the eraser; update() sets size, colour and style together and redraws.
 */
package com.jalvomex.videoslideshow.paintviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 画笔大小预览：在中间画一个直径为画笔大小的圆点
 */
public class PenSizePanel extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int size;

	public PenSizePanel(Context context) {
		this(context, null);
	}

	public PenSizePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param painterType 1 画笔：实心圆点；2 橡皮：空心圆圈
	 */
	public void update(int size, int color, int painterType) {
		this.size = size;
		paint.setColor(color);
		paint.setStyle(painterType == PaintView.PAINTER_ERASER ? Paint.Style.STROKE : Paint.Style.FILL);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is half the size, so size 12 gives 6 pixels; before update() the size is 0
		// and nothing shows.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, paint);
	}
}
