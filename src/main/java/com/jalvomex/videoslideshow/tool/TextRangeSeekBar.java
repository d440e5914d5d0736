/*
 * Adds to RangeSeekBar a way to set both ends at once and to convert screen x to values, so spans
 * from StickerRectView can be copied onto the bar. Touch starts off and is switched with
 * setTextTouch.
 */
package com.jalvomex.videoslideshow.tool;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 字幕和贴纸的时间区间条，和下方的 StickerRectView 用同一个 padding 对齐。
 * 只有 setTextTouch(true) 之后才响应拖动。
 */
public class TextRangeSeekBar<T extends Number> extends RangeSeekBar<T> {

	public TextRangeSeekBar(Context context) {
		this(context, null);
	}

	public TextRangeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchEnabled = false;
	}

	public void setTextTouch(boolean textTouch) {
		touchEnabled = textTouch;
	}

	public float getpadding() {
		// This is the inset StickerRectView needs through its setpadding to line up with this bar.
		return padding;
	}

	/** 直接设两个归一化值，顺序颠倒时自动交换 */
	public void setNormalizedRange(double min, double max) {
		// Each end is clamped, then the two are ordered, without depending on where the other
		// thumb was. Example: (0.8, 0.3) gives min 0.3 and max 0.8.
		double a = Math.max(0d, Math.min(1d, min)), b = Math.max(0d, Math.min(1d, max));
		normalizedMin = Math.min(a, b);
		normalizedMax = Math.max(a, b);
		invalidate();
	}

	public void setSelectedValues(T min, T max) {
		// min and max are of type T, so these calls go to the inherited percent overload and not
		// the float one.
		setNormalizedRange(valueToNormalized(min), valueToNormalized(max));
	}

	/** 时间条 (StickerRectView) 上一段的 x 是屏幕 x，按它在本条上的位置归一化 */
	public double valueToNormalized(float rectX) {
		// Example: with padding 30 and width 300, x 90 gives (90 - 30) / 240 = 0.25.
		return screenToNormalized(rectX);
	}

	/** 屏幕 x 坐标对应的值 */
	public T toValue(float screenX) {
		return normalizedToValue(screenToNormalized(screenX));
	}
}
