/*
 * FrameLayout subclass with only an activity constructor and no behaviour of its own.
 */
package com.jalvomex.videoslideshow.activity;

import android.widget.FrameLayout;

/**
 * Side menu panel of the main screen (MainActivity.sideMenuLeft / sideMenuRight); the screen
 * declares the two panels and adds none yet.
 */
class SlideMenuPanel extends FrameLayout {

	SlideMenuPanel(MainActivity activity) {
		super(activity);
	}
}
