// Stands in for Google Play services' com.google.android.gms.analytics.Logger: holds the log level.
package com.google.android.gms.analytics;

public class Logger {
    private int logLevel;

    public void setLogLevel(int level) { logLevel = level; }
}
