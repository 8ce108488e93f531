/*
 * String keys for analytics hits, grouped by prefix: SCR_ values name screens, CAT_ values name
 * event categories and ACT_ values name event actions. As interface fields they are implicitly
 * public static final, so they inline at compile time wherever they are used.
 */
package com.ralnevik.analytics;

public interface Analytics {
    /**
     * Screen names; SCR_SETTINGS holds the same text, "Settings", as CAT_SETTINGS, so reports can
     * only tell them apart by hit type.
     */
    String SCR_MAIN = "Main";
    String SCR_SOURCES = "Sources";
    String SCR_SETTINGS = "Settings";
    String SCR_IMAGE_SETTINGS = "Image Settings";
    String SCR_INTRO = "Intro";
    String SCR_PURCHASE = "Purchase";
    String SCR_ABOUT = "About";

    /**
     * Event categories, passed to EventTracker.category.
     */
    String CAT_APP = "App";
    String CAT_RATING = "Rating";
    String CAT_IMAGE = "Image";
    String CAT_SETTINGS = "Settings";

    /**
     * Event actions, passed to EventTracker.action; ACT_RATING repeats the text "Rating" of
     * CAT_RATING.
     */
    String ACT_IMAGE_REFRESHED = "Image Refreshed";
    String ACT_DOUBLE_TAP_USED = "Double Tap Used";
    String ACT_IMAGE_SHARED = "Image Shared";
    String ACT_ARTIST_CHECKED = "Artist Checked";
    String ACT_INSPIRATION_LAUNCHED = "Inspiration Launched";

    String ACT_EFFECT_SELECTED = "Effect Selected";
    String ACT_OVERLAY_VISIBILITY_CHANGED = "Overlay Visibility Changed";
    String ACT_DIM_CHANGED = "Dim Changed";
    String ACT_DOUBLE_TAP_CHANGED = "Double Tap Changed";

    String ACT_SOURCES_SELECTED = "Sources Selected";
    String ACT_INTERVAL_CHANGED = "Interval Changed";
    String ACT_SHAPE_SELECTED = "Shape Selected";
    String ACT_FILTER_SELECTED = "Filter Selected";
    String ACT_WIFI_ONLY_CHANGED = "Wifi Only Changed";
    String ACT_ADULT_CATEGORY_CHANGED = "Adult Category Changed";

    String ACT_RATING = "Rating";
    String ACT_RATING_LATER = "Rating Later";
    String ACT_RATING_DISMISSED = "Rating Dismissed";
    String ACT_RATING_NEVER = "Rating Never";
    String ACT_RATING_EMAIL = "Rating Email";
    String ACT_RATING_STORE = "Rating Play Store";
}
