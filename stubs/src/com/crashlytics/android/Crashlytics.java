// Stands in for Crashlytics' com.crashlytics.android.Crashlytics (crash reporting kit): does nothing.
package com.crashlytics.android;

public class Crashlytics {
}
