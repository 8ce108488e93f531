package com.ralnevik.analytics;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

/**
 * Fluent builder for one event hit on the shared Tracker: set fields in any order, then call
 * track() to send.
 */
public final class EventTracker {
    private final Tracker tracker;
    private final HitBuilders.EventBuilder builder;
    /**
     * Stays null unless screenName() is called, which decides whether track() touches the
     * tracker's screen name before sending.
     */
    private String screenName;

    private EventTracker(Tracker tracker) {
        this.tracker = tracker;
        this.builder = new HitBuilders.EventBuilder();
    }

    public static EventTracker from(Tracker tracker) {
        return new EventTracker(tracker);
    }

    public EventTracker category(String category) {
        builder.setCategory(category);
        return this;
    }

    public EventTracker action(String action) {
        builder.setAction(action);
        return this;
    }

    public EventTracker label(String label) {
        builder.setLabel(label);
        return this;
    }

    public EventTracker value(long value) {
        builder.setValue(value);
        return this;
    }

    public EventTracker screenName(String screenName) {
        this.screenName = screenName;
        return this;
    }

    public EventTracker addProduct(Product product) {
        builder.addProduct(product);
        return this;
    }

    public EventTracker productAction(ProductAction productAction) {
        builder.setProductAction(productAction);
        return this;
    }

    /**
     * The screen name is set only when given, then cleared to null after sending, even when none
     * was given, so later hits on the shared tracker carry no leftover name. Calling track() again
     * sends the same built event again.
     */
    public void track() {
        if (screenName != null) {
            tracker.setScreenName(screenName);
        }
        tracker.send(builder.build());
        tracker.setScreenName(null);
    }
}
