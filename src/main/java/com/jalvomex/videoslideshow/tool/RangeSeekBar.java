/*
 * Both thumbs are stored as doubles in 0..1. The setters clamp them and keep min <= max, and the
 * typed getters and setters convert to and from the 0..100 scale. A touch down picks a thumb; each
 * move and the up event then set that thumb and report both values to the listener. onDraw paints
 * the track, the selected span and the thumbs from the same normalized values. Subclasses read and
 * write the protected fields directly and switch touchEnabled.
 */
package com.jalvomex.videoslideshow.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 两个滑块的区间选择条。选中的值是 0..100 的百分比，内部按 0..1 的归一化值保存，
 * 屏幕坐标 = padding + 归一化值 * (宽度 - 2 * padding)。
 */
public class RangeSeekBar<T extends Number> extends View {
	/**
	 * These are the ends of the value scale, so the value 25 is stored as 0.25.
	 */
	public static final double ABSOLUTE_MIN = 0, ABSOLUTE_MAX = 100;

	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final float thumbRadius;
	/**
	 * The padding is inset by the thumb radius so the thumb circles at 0 and 1 stay inside the
	 * view.
	 */
	protected float padding;
	protected double normalizedMin = 0d, normalizedMax = 1d;
	protected boolean touchEnabled = true;
	private int pressedThumb;//0 无，1 左滑块，2 右滑块
	private OnRangeSeekBarChangeListener<T> listener;

	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}

	public RangeSeekBar(Context context) {
		this(context, null);
	}

	public RangeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		thumbRadius = 10 * context.getResources().getDisplayMetrics().density;
		padding = thumbRadius;
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	public T getSelectedMinValue() {
		return normalizedToValue(normalizedMin);
	}

	public T getSelectedMaxValue() {
		return normalizedToValue(normalizedMax);
	}

	public void setSelectedMinValue(T value) {
		setNormalizedMinValue(valueToNormalized(value));
	}

	public void setSelectedMaxValue(T value) {
		setNormalizedMaxValue(valueToNormalized(value));
	}

	/** 左滑块不会越过右滑块 */
	public void setNormalizedMinValue(double value) {
		// The value is capped at normalizedMax, then clamped to 0..1. Example: with normalizedMax
		// 0.4, setting 0.7 gives 0.4.
		normalizedMin = Math.max(0d, Math.min(1d, Math.min(value, normalizedMax)));
		invalidate();
	}

	public void setNormalizedMaxValue(double value) {
		// This mirrors the min setter: the max never drops below normalizedMin.
		normalizedMax = Math.max(0d, Math.min(1d, Math.max(value, normalizedMin)));
		invalidate();
	}

	public double valueToNormalized(T value) {
		return (value.doubleValue() - ABSOLUTE_MIN) / (ABSOLUTE_MAX - ABSOLUTE_MIN);
	}

	@SuppressWarnings("unchecked")
	protected T normalizedToValue(double normalized) {
		// The result is always a boxed Double; 0.25 gives 25.0.
		return (T) Double.valueOf(ABSOLUTE_MIN + normalized * (ABSOLUTE_MAX - ABSOLUTE_MIN));
	}

	public float normalizedToScreen(double normalized) {
		// Example: width 300 and padding 30 map 0.5 to 30 + 0.5 * 240 = 150.
		return (float) (padding + normalized * (getWidth() - 2 * padding));
	}

	public double screenToNormalized(float screenX) {
		float width = getWidth() - 2 * padding;
		// Before layout the width is 0, so every x maps to 0.
		if (width <= 0) {
			return 0d;
		}
		return Math.max(0d, Math.min(1d, (screenX - padding) / width));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || !touchEnabled) {
			return false;
		}
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 取离按下点更近的滑块，两者都太远则不处理
			float dMin = Math.abs(x - normalizedToScreen(normalizedMin));
			float dMax = Math.abs(x - normalizedToScreen(normalizedMax));
			// A touch farther than two radii from both thumbs is not consumed, so the rest of that
			// gesture goes elsewhere.
			if (Math.min(dMin, dMax) > thumbRadius * 2) {
				return false;
			}
			// When the thumbs overlap, a touch to their left takes the left thumb and any other
			// touch takes the right one, so the user can pull them apart in either direction.
			pressedThumb = dMin < dMax || (dMin == dMax && x < normalizedToScreen(normalizedMin)) ? 1 : 2;
			if (getParent() != null) {
				// This stops a scrolling parent from taking over the horizontal drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (pressedThumb == 1) {
				setNormalizedMinValue(screenToNormalized(x));
			} else if (pressedThumb == 2) {
				setNormalizedMaxValue(screenToNormalized(x));
			}
			// The listener is called on every move as well as on the final up.
			if (pressedThumb != 0 && listener != null) {
				listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
			}
			// An up event still applies the last x before the thumb is released.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				pressedThumb = 0;
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancel releases the thumb without applying a position or calling the listener.
			pressedThumb = 0;
			return true;
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		float left = normalizedToScreen(normalizedMin), right = normalizedToScreen(normalizedMax);
		paint.setStrokeWidth(thumbRadius / 2);
		paint.setColor(0xFFBDBDBD);
		// The full grey track is drawn first, then the selected span over it, then the thumbs on
		// top.
		canvas.drawLine(padding, cy, getWidth() - padding, cy, paint);
		paint.setColor(0xFFFF5A5F);
		canvas.drawLine(left, cy, right, cy, paint);
		paint.setColor(0xFFFFFFFF);
		canvas.drawCircle(left, cy, thumbRadius, paint);
		canvas.drawCircle(right, cy, thumbRadius, paint);
	}
}
