// Stand-in for the promotion SDK's entry point (com.slideshows.makevideo.Start): it shows nothing
// and only keeps the placement it was started with.
package com.slideshows.makevideo;

import android.app.Activity;

public class Start {
	public static String lastPlacement;

	/**
	 * Ignores activity; overwrites lastPlacement.
	 */
	public static void run(Activity activity, String placement) {
		lastPlacement = placement;
	}
}
