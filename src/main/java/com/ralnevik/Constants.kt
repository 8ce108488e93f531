/*
 * Groups string constants in the companion object of an interface, so callers read them statically
 * as Constants.X without implementing it, unlike Extras, whose key exists only on implementing
 * instances.
 */
package com.ralnevik

interface Constants {
    companion object {
        val SP_WEAR_SCREEN_WIDTH = "wear.screen.width"
        val SP_WEAR_SCREEN_HEIGHT = "wear.screen.height"
        val featurePro = "feature.pro"
        val onboardingShowed = "onboarding.showed"
        val ratingNextMillis = "rating.next.date"
        val ratingCounter = "rating.counter"
        /* Watch side: its own preferences file, its keys, and filesDir/folder/file of the picture. */
        val PREFERENCES = "wear.preferences"
        val SP_HANDLE_COLOR = "wear.handle.color"
        val SP_FIRST_START_HAPPENED = "wear.first.start.happened"
        val WALLPAPER_FOLDER_NAME = "wallpaper"
        val WALLPAPER_FILE_NAME = "wallpaper.jpg"
    }
}
