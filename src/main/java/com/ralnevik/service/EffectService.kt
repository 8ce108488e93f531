/*
 * Persists the selected and preview effects in SharedPreferences and listens to its own writes.
 * Setting the selected effect copies it into the preview key, and a preview change calls
 * NewPictureCmd.reload(). Both keys fall back to Effect.random when absent.
 */
package com.ralnevik.service

import android.content.SharedPreferences
import com.ralnevik.event.NewPictureCmd
import com.ralnevik.model.Effect
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EffectService @Inject
constructor(private val preferences: SharedPreferences) : SharedPreferences.OnSharedPreferenceChangeListener {

    init {
        // Because registration happens in init, the listener is active as soon as the singleton is
        // built; nothing here unregisters it.
        preferences.registerOnSharedPreferenceChangeListener(this);

    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        if (key == PREVIEW_KEY) {
            NewPictureCmd.reload()
        } else if (key == SELECTED_KEY) {
            // This write to PREVIEW_KEY in turn reaches the branch above, which triggers the
            // reload.
            preferences.edit().putString(PREVIEW_KEY, preferences.getString(SELECTED_KEY, Effect.random.name)).apply()
        }
    }

    var preview: Effect
        get() = Effect.fromString(preferences.getString(PREVIEW_KEY, Effect.random.name))
        set(value) = preferences.edit().putString(PREVIEW_KEY, value.name).apply()

    var selected: Effect
        get() = Effect.fromString(preferences.getString(SELECTED_KEY, Effect.random.name))
        set(value) = preferences.edit().putString(SELECTED_KEY, value.name).apply()

    // Only a Random selection is advanced; for any fixed effect, this call does nothing.
    fun next() {
        val current = selected
        if (current is Effect.Random) {
            current.next()
        }
    }

    companion object {

        private val PREVIEW_KEY = "settings.effect.Preview"
        private val SELECTED_KEY = "settings.effect.Selected"
    }
}
