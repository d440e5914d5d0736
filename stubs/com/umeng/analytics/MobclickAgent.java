// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent, also called as com.umeng.a.g):
// it sends nothing and only keeps the events it was told, so a test can read them.
package com.umeng.analytics;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class MobclickAgent {
	// "EVENT" or "EVENT:label", in the order they came
	public static final List<String> events = new ArrayList<String>();
	public static int resumed = 0;

	public static void onEvent(Context context, String eventId) {
		events.add(eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		events.add(eventId + ":" + label);
	}

	/**
	 * Context ignored; resumed counts resumes minus pauses, possibly negative.
	 */
	public static void onResume(Context context) {
		resumed++;
	}

	public static void onPause(Context context) {
		resumed--;
	}
}
