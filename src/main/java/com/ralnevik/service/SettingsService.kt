/*
 * Stores every user setting under its own SharedPreferences key, with a getter and setter for
 * each. It also listens for preference changes and turns them into events. Setters write only
 * through one shared editor and apply at once. Events are not raised by the setters themselves but
 * by onSharedPreferenceChanged, so writes made by other code under the same keys also notify.
 * SchedulerService and the other listeners depend on these events to react.
 */
package com.ralnevik.service

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import com.ralnevik.event.NewPictureCmd
import com.ralnevik.event.SettingsEvent
import javax.inject.Inject
import javax.inject.Singleton

@Singleton class SettingsService @Inject constructor(
    private val preferences: SharedPreferences
) : OnSharedPreferenceChangeListener {

  companion object {
    private const val Interval = "settings.interval"
    private const val Dim = "settings.dim"
    private const val DoubleTap = "settings.doubleTap"
    private const val OnlyOnWifi = "settings.update.only.on.wifi"
    private const val Adult = "settings.adult"
    private const val Overlay = "settings.overlay"
    private const val ForceScroll = "settings.force.scrolling"

    private const val NumberOfPages = "settings.number.of.pages"

    private const val LiveWallpaper = "settings.live.wallpaper"
    private const val Rotation = "settings.rotate"
    private const val RotateOnEachScroll = "settings.rotate.on.each"

    private const val FirstRun = "settings.FirstRun"

    /**
     * The interval is an index, not a duration; SchedulerService maps 3 to 8 hours.
     */
    val DefaultInterval = 3
    val DefaultDim = 10

    val DefaultNumberOfPages = 4
  }

  /**
   * One editor, made at construction, is reused by every setter. Each apply() also writes whatever
   * else that editor holds.
   */
  @SuppressLint("CommitPrefEdits")
  private val editor = preferences.edit()

  init {
    preferences.registerOnSharedPreferenceChangeListener(this)
  }

  fun getInterval(): Int {
    return preferences.getInt(Interval, DefaultInterval)
  }

  fun setInterval(value: Int) {
    editor.putInt(Interval, value).apply()
  }

  fun getDim(): Int {
    return preferences.getInt(Dim, DefaultDim)
  }

  fun setDim(value: Int) {
    editor.putInt(Dim, value).apply()
  }

  fun getDoubleTapEnabled(): Boolean {
    return preferences.getBoolean(DoubleTap, true)
  }

  fun setDoubleTapEnabled(value: Boolean) {
    editor.putBoolean(DoubleTap, value).apply()
  }

  fun isWifiOnly(): Boolean {
    return preferences.getBoolean(OnlyOnWifi, true)
  }

  fun setWifiOnly(value: Boolean) {
    editor.putBoolean(OnlyOnWifi, value).apply()
  }

  fun getAdultEnabled(): Boolean {
    return preferences.getBoolean(Adult, true)
  }

  fun setAdultEnabled(value: Boolean) {
    editor.putBoolean(Adult, value).apply()
  }

  fun getOverlayEnabled(): Boolean {
    return preferences.getBoolean(Overlay, true)
  }

  fun setOverlayEnabled(value: Boolean) {
    editor.putBoolean(Overlay, value).apply()
  }

  fun getForceScrollEnabled(): Boolean {
    // The default depends on the device, so it is true on samsung and htc, where scrolling counts
    // as unsupported.
    return preferences.getBoolean(ForceScroll, !RuntimeConfig.isScrollingSupported())
  }

  fun setForceScrollEnabled(value: Boolean) {
    editor.putBoolean(ForceScroll, value).apply()
  }

  fun getNumberOfPages(): Int {
    return preferences.getInt(NumberOfPages, DefaultNumberOfPages)
  }

  fun setNumberOfPages(value: Int) {
    editor.putInt(NumberOfPages, value).apply()
  }

  fun getLiveWallpaperEnabled(): Boolean {
    return preferences.getBoolean(LiveWallpaper, false)
  }

  fun setLiveWallpaperEnabled(value: Boolean) {
    editor.putBoolean(LiveWallpaper, value).apply()
  }

  fun getRotationEnabled(): Boolean {
    return preferences.getBoolean(Rotation, false)
  }

  fun setRotationEnabled(value: Boolean) {
    editor.putBoolean(Rotation, value).apply()
  }

  fun getRotateOnEachScroll(): Boolean {
    return preferences.getBoolean(RotateOnEachScroll, false)
  }

  fun setRotateOnEachScroll(value: Boolean) {
    editor.putBoolean(RotateOnEachScroll, value).apply()
  }

  fun getFirstRun(): Boolean {
    return preferences.getBoolean(FirstRun, true)
  }

  fun setFirstRun(value: Boolean) {
    editor.putBoolean(FirstRun, value).apply()
  }

  /**
   * Dim only reloads the picture. Interval and OnlyOnWifi carry the newly read value, which
   * SchedulerService uses to reschedule. Rotation and RotateOnEachScroll share one event. Keys not
   * tested here, such as DoubleTap, Adult and FirstRun, raise nothing.
   */
  override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String) {
    if (key == Dim) {
      NewPictureCmd.reload()
    } else if (key == Interval) {
      SettingsEvent.Interval.update(getInterval())
    } else if (key == OnlyOnWifi) {
      SettingsEvent.OnlyOnWifi.update(isWifiOnly())
    } else if (key == Rotation || key == RotateOnEachScroll) {
      SettingsEvent.Rotation.update()
    } else if (key == LiveWallpaper) {
      SettingsEvent.LiveWallpaper.update()
    } else if (key == Overlay) {
      SettingsEvent.ShapeOverlay.update()
    } else if (key == NumberOfPages) {
      SettingsEvent.NumberOfPages.update()
    } else if (key == ForceScroll) {
      SettingsEvent.ForceScroll.update()
    }
  }

}
