/*
 * Holds runtime flags: activity visibility is kept only in memory, pro and onboarding are read
 * from SharedPreferences, and a manufacturer check decides whether scrolling is supported.
 */
package com.ralnevik.service

import android.content.SharedPreferences
import android.os.Build
import com.ralnevik.Constants
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RuntimeConfig @Inject constructor(
    private val preferences: SharedPreferences
) {

    var isActivityVisible: Boolean = false

    val isPro: Boolean
        get() = preferences.getBoolean(Constants.featurePro, false)

    fun isOboardingShowed(): Boolean {
        return preferences.getBoolean(Constants.onboardingShowed, false)
    }

    fun setOnboardingShowed(isShowed: Boolean) {
        preferences.edit().putBoolean(Constants.onboardingShowed, isShowed).apply()
    }

    companion object {
        fun isScrollingSupported(): Boolean {
            // Returns false on samsung or htc, case-insensitive. SettingsService then turns
            // force-scroll on by default there.
            return !(Build.MANUFACTURER.equals("samsung", ignoreCase = true) ||
                    Build.MANUFACTURER.equals("htc", ignoreCase = true))
        }
    }
}
