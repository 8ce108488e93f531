// Stands in for Google Play services' com.google.android.gms.analytics.GoogleAnalytics: makes trackers.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Logger logger = new Logger();
    private int localDispatchPeriod;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public void setLocalDispatchPeriod(int seconds) { localDispatchPeriod = seconds; }
    public Logger getLogger() { return logger; }

    /**
     * Ignores configResId, whose XML settings the real tracker would apply.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
