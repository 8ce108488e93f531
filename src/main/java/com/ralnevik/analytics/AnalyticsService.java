/*
 * Sets up one shared Google Analytics Tracker and hands out fresh ScreenTracker and EventTracker
 * builders bound to it. init must run before screen() or event(), because until then TRACKER is
 * null and track() would throw.
 */
package com.ralnevik.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.ralnevik.R;

public final class AnalyticsService {
    private static Tracker TRACKER;

    public static void init(Context context) {
        GoogleAnalytics ga = GoogleAnalytics.getInstance(context);
        ga.setLocalDispatchPeriod(300);
        ga.getLogger().setLogLevel(3);
        TRACKER = ga.newTracker(R.xml.ga_config);
        TRACKER.enableAdvertisingIdCollection(true);
    }

    public static ScreenTracker screen() {
        return ScreenTracker.from(TRACKER);
    }

    public static EventTracker event() {
        return EventTracker.from(TRACKER);
    }
}
