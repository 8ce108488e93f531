package com.ralnevik

interface Constants {
    companion object {
        val SP_WEAR_SCREEN_WIDTH = "wear.screen.width"
        val SP_WEAR_SCREEN_HEIGHT = "wear.screen.height"
        val FeaturePro = "feature.pro"
        val onboardingShowed = "onboarding.showed"
        /**
         * The key string says date while the name says millis; stored values use the string.
         */
        val RatingNextMillis = "rating.next.date"
        val RatingCounter = "rating.counter"
    }
}
