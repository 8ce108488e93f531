// Stands in for Google Play services' com.google.android.gms.analytics.Tracker: keeps every hit it is sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    /** Every hit sent through any tracker, oldest first. */
    public static final List<Map<String, String>> SENT = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, String> fields = new LinkedHashMap<>();
    private boolean advertisingIdCollection;

    Tracker() {
    }

    public synchronized void set(String key, String value) {
        if (value == null) fields.remove(key); else fields.put(key, value);
    }

    public void setScreenName(String screenName) { set("&cd", screenName); }

    public void enableAdvertisingIdCollection(boolean enabled) { advertisingIdCollection = enabled; }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<>(fields);
        hit.putAll(params);
        SENT.add(hit);
    }
}
