// Stand-in for the ad manager (com.jalvomex.videoslideshow.ad.AdManager, an ad SDK wrapper): it shows
// no ad and only keeps the ad types it was asked to show.
package com.jalvomex.videoslideshow.ad;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class AdManager {
	private static AdManager instance;
	public final List<Integer> shownAds = new ArrayList<Integer>();

	/**
	 * The context is ignored.
	 */
	public static synchronized AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void showAd(int type) {
		shownAds.add(type);
	}
}
