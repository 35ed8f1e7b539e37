/*
 * Stand-in for the analytics SDK's EasyTracker (no registry serves that SDK): it logs a screen
 * hit when an activity starts and stops.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker extends Tracker {
	private static EasyTracker instance;

	private EasyTracker() {
		// Fixed id; the SDK reads ga_trackingId from resources.
		super("EasyTracker");
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void activityStart(Activity activity) {
		send(MapBuilder.createAppView().set("&cd", activity.getClass().getName()).set("start", "1").build());
	}

	public void activityStop(Activity activity) {
		send(MapBuilder.createAppView().set("&cd", activity.getClass().getName()).set("stop", "1").build());
	}
}
