/*
 * Consumes every touch on the overlay by returning true; only a finger lifting releases the guide
 * view and empties the list of guide steps.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the main screen's guide overlay: it takes them all, and a tap closes it for good.
 */
class GuideTouchListener implements View.OnTouchListener {
	final MainActivity activity;

	GuideTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.guideView.release();
			activity.guideSteps.clear();
		}
		return true;
	}
}
