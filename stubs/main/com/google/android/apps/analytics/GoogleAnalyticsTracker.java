package com.google.android.apps.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics tracker (the analytics service is not rebuilt): it takes the
 * session, page views and events and sends nothing.
 */
public class GoogleAnalyticsTracker {

	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void startNewSession(String trackingId, int dispatchPeriod, Context context) {
	}

	public void trackPageView(String page) {
	}

	public void trackEvent(String category, String action, String label, int value) {
	}
}
