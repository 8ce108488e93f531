/*
 * Stores two filter choices, a preview filter and a selected filter, by name in shared
 * preferences, and reacts when either key changes. Writing the selected filter makes the listener
 * copy its name into the preview key. That write fires the listener again and calls
 * NewPictureCmd.reload(). Both getters fall back to Filter.random's name when their key is absent.
 */
package com.ralnevik.service

import android.content.SharedPreferences

import com.ralnevik.event.NewPictureCmd
import com.ralnevik.model.Filter

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FilterService @Inject constructor(
        private val preferences: SharedPreferences
) : SharedPreferences.OnSharedPreferenceChangeListener {
    companion object {
        private const val Preview: String = "settings.filter.Preview"
        private const val Selected: String = "settings.filter.Selected"
    }

    init {
        preferences.registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * Any key other than the two filter keys is ignored.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        when (key) {
            Preview -> {
                NewPictureCmd.reload()
            }
            Selected -> {
                preferences.edit()
                        .putString(Preview, preferences.getString(Selected, Filter.random.name))
                        .apply()
            }
        }
    }

    var preview: Filter
        get() = Filter.fromString(preferences.getString(Preview, Filter.random.name))
        set(value) {
            preferences.edit()
                    .putString(Preview, value.name)
                    .apply()
        }
    var selected: Filter
        get() = Filter.fromString(preferences.getString(Selected, Filter.random.name))
        set(value) {
            preferences.edit()
                    .putString(Selected, value.name)
                    .apply()
        }

    /**
     * Acts only when the stored selection is a Filter.Random; any other filter stays unchanged.
     */
    fun next() {
        (selected as? Filter.Random)?.next()
    }
}
