/*
 * Touch listener that closes an overlay when it is tapped. setup attaches it to the overlay view;
 * onTouch remembers where a press starts and calls the close listener when the release stays
 * within the system touch slop of that point. It consumes every event that reaches the overlay, so
 * touches do not pass to views behind it.
 */
package com.jalvomex.videoslideshow.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 浮层辅助：点浮层上没有被子控件接住的地方（空白处）时关闭浮层。
 * A touch counts as a tap when it ends within the touch slop of where it began.
 */
public class OverlayViewHelper implements View.OnTouchListener {
	public interface OnCloseListener {
		void onClose();
	}

	private OnCloseListener listener;
	private int touchSlop;
	private float downX, downY;

	public OverlayViewHelper(Context context, OnCloseListener listener) {
		this.listener = listener;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setup(View overlay) {
		overlay.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Example: with a slop of 16 px, a press at (100, 100) released at (110, 95) closes
			// the overlay, while a release at (120, 100) does not.
			if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop && listener != null)
				listener.onClose();
			break;
		default:
			break;
		}
		// Returning true for every action keeps the overlay receiving the UP that follows its
		// DOWN.
		return true;
	}
}
