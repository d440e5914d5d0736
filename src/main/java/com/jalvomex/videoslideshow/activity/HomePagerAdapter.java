/*
 * Reports a fixed count of two pages and builds a new fragment per request: position 0 gives
 * HomeFragment, and any other position gives FeaturedFragment.
 */
package com.jalvomex.videoslideshow.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of the main screen, one a tab: 0 home, 1 featured.
 */
class HomePagerAdapter extends FragmentPagerAdapter {
	final MainActivity activity;

	HomePagerAdapter(MainActivity activity, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int position) {
		// The pager keeps the fragments it has made and calls getItem only for a page it does not
		// hold yet.
		return position == 0 ? new HomeFragment() : new FeaturedFragment();
	}
}
