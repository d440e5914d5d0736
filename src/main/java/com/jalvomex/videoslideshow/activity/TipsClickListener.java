/*
 * The tips row reuses the help row's click handling unchanged, by inheriting it.
 */
package com.jalvomex.videoslideshow.activity;

/**
 * Tips row of the settings: the tips are on the help page.
 */
class TipsClickListener extends HelpClickListener {

	TipsClickListener(SettingActivity activity) {
		super(activity);
	}
}
