/*
 * Draws a pill-shaped on/off switch and flips it on every release while enabled. The listener
 * hears only changes made by touch, not calls to setValue.
 */
package com.jalvomex.videoslideshow.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关：圆角底条加圆形按钮，点一下切换并通知 OnSwitchChangeListener
 */
public class MySwichView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private boolean value;
	private OnSwitchChangeListener listener;

	public interface OnSwitchChangeListener {
		void onSwitchChange(MySwichView view, boolean on);
	}

	public MySwichView(Context context) {
		this(context, null);
	}

	public MySwichView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setValue(boolean on) {
		// Changing the value through setValue never notifies the listener, so code can set the
		// state without triggering its own handler.
		value = on;
		invalidate();
	}

	public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		// The switch toggles on ACTION_UP. Returning true for every event, including DOWN, is what
		// makes the UP arrive here.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			setValue(!value);
			if (listener != null) {
				listener.onSwitchChange(this, value);
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A corner radius of half the height makes the track a pill; the knob is 2 px smaller than
		// that radius and sits at the right end when on.
		float h = getHeight(), r = h / 2f;
		track.set(0, 0, getWidth(), h);
		paint.setColor(value ? 0xFFFF5A5F : 0xFFBDBDBD);
		canvas.drawRoundRect(track, r, r, paint);
		paint.setColor(0xFFFFFFFF);
		canvas.drawCircle(value ? getWidth() - r : r, r, r - 2, paint);
	}
}
