/*
 * Holds one global analytics object set up by init; both send methods only write a debug log and
 * ignore their arguments.
 */
package com.bravanor.play.analytics;

import android.app.Activity;
import android.util.Log;

public class AnalyticsManager {
	
	private Activity activity;
	private String analyticsAppId = "";
	private static AnalyticsManager inst = null;

    private AnalyticsManager(Activity act, String analyticsAppId) {
    	activity = act;
    	this.analyticsAppId = analyticsAppId;
	}

	public static void init(Activity act, String analyticsAppId) {
		// Each call replaces the instance, and inst() returns null until init has run.
		inst = new AnalyticsManager(act, analyticsAppId);
	}

    public static AnalyticsManager inst() {
		return inst;
	}
	
	public void sendEvent(String category, String action) {
		// Passes a null label to the three-argument form.
		sendEvent(category, action, null);
	}
	
	public void sendEvent(String category, String action, String label) {
		Log.d("FNQ", "Analytics not implemented");
	}
	
	public void sendScreen(Object screenName)
	{
        Log.d("FNQ", "Analytics not implemented");
	}
}
