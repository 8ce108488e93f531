/*
 * Stores the selected shape and a preview shape by name in SharedPreferences, with Random as the
 * default for both. A preference listener chains the two: writing selected copies its name into
 * preview, and any preview change asks for the picture to reload. Setting selected therefore leads
 * to a reload as well.
 */
package com.ralnevik.service

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import com.ralnevik.event.NewPictureCmd
import com.ralnevik.model.Shape
import javax.inject.Inject
import javax.inject.Singleton

@Singleton class ShapeService @Inject constructor(
    private val preferences: SharedPreferences
) : OnSharedPreferenceChangeListener {

  init {
    preferences.registerOnSharedPreferenceChangeListener(this)
  }

  companion object {
    private val Selected = "settings.shape.Selected"
    private val Preview = "settings.shape.Preview"
  }

  /**
   * Reads parse the stored name through Shape.fromString on every access, so the value is never
   * cached.
   */
  var preview: Shape
    get() = Shape.fromString(preferences.getString(Preview, Shape.Random.name))
    set(shape) = preferences.edit().putString(Preview, shape.name).apply()

  var selected: Shape
    get() = Shape.fromString(preferences.getString(Selected, Shape.Random.name))
    set(shape) = preferences.edit().putString(Selected, shape.name).apply()

  override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
    if (key == Preview) {
      NewPictureCmd.reload()
    } else if (key == Selected) {
      // Copies the stored string, or Random's name if it is missing. This fires the Preview branch
      // in turn.
      preferences.edit().putString(Preview, preferences.getString(Selected, Shape.Random.name)).apply()
    }
  }

  fun next() {
    val shape = selected
    // Only a Random selection advances; any other shape makes next() do nothing.
    if (shape is Shape.Random) {
      shape.next()
    }
  }
}
