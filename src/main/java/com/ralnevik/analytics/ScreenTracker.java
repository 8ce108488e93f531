package com.ralnevik.analytics;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

/**
 * Fluent builder for one screen-view hit on the shared Tracker, sent by track().
 */
public final class ScreenTracker {
    private final Tracker tracker;
    private final HitBuilders.ScreenViewBuilder builder;
    private String screenName;

    private ScreenTracker(Tracker tracker) {
        this.tracker = tracker;
        this.builder = new HitBuilders.ScreenViewBuilder();
    }

    public static ScreenTracker from(Tracker tracker) {
        return new ScreenTracker(tracker);
    }

    public ScreenTracker screenName(String screenName) {
        this.screenName = screenName;
        return this;
    }

    public ScreenTracker addProduct(Product product) {
        builder.addProduct(product);
        return this;
    }

    public ScreenTracker productAction(ProductAction productAction) {
        builder.setProductAction(productAction);
        return this;
    }

    /**
     * Unlike EventTracker, the screen name is always set, so a builder with no screenName() call
     * sends with a null name. It is then reset to null so the shared tracker keeps no name between
     * hits.
     */
    public void track() {
        tracker.setScreenName(screenName);
        tracker.send(builder.build());
        tracker.setScreenName(null);
    }
}
