/*
 * Keeps exactly one pending one-off wallpaper update task, built from the interval index and the
 * wifi-only setting in SettingsService. At construction it subscribes to the Interval and
 * OnlyOnWifi change streams, so a change to either setting cancels the old task and schedules a
 * new one.
 */
package com.ralnevik.service

import android.content.Context
import com.google.android.gms.gcm.GcmNetworkManager
import com.google.android.gms.gcm.OneoffTask
import com.google.android.gms.gcm.Task
import com.ralnevik.android.service.WallpaperUpdateTask
import com.ralnevik.event.SettingsEvent
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton class SchedulerService @Inject constructor(
    private val ctx: Context,
    private val settingsService: SettingsService
) {

  init {
    SettingsEvent.Interval.changes().subscribe { rescheduleWallpaperUpdate() }
    SettingsEvent.OnlyOnWifi.changes().subscribe { rescheduleWallpaperUpdate() }
  }

  fun rescheduleWallpaperUpdate() {
    val gcmNetworkManager = GcmNetworkManager.getInstance(ctx)
    // Cancelling first keeps old tasks from piling up. An unknown index therefore leaves nothing
    // scheduled.
    gcmNetworkManager.cancelAllTasks(WallpaperUpdateTask::class.java)
    val index = settingsService.getInterval()
    // With wifi-only on, the task waits for an unmetered network; otherwise any connection will
    // do.
    val wifi = if (settingsService.isWifiOnly()) Task.NETWORK_STATE_UNMETERED else Task.NETWORK_STATE_CONNECTED
    // Example: the default index 3 gives 8 h = 28800 s, so the window runs from 28800 s to 29100
    // s.
    val updateInterval: Long = when (index) {
      0 -> TimeUnit.MINUTES.toSeconds(30)
      1 -> TimeUnit.HOURS.toSeconds(1)
      2 -> TimeUnit.HOURS.toSeconds(4)
      3 -> TimeUnit.HOURS.toSeconds(8)
      4 -> TimeUnit.HOURS.toSeconds(12)
      5 -> TimeUnit.HOURS.toSeconds(24)
      else -> -1
    }

    // The -1 from an unmapped index skips scheduling, which turns automatic updates off.
    if (updateInterval > 0) {
      val task = OneoffTask.Builder()
          .setService(WallpaperUpdateTask::class.java)
          .setTag(WallpaperUpdateTask.Tag)
          .setPersisted(true)
          .setExecutionWindow(updateInterval, updateInterval + TimeUnit.MINUTES.toSeconds(5))
          .setRequiredNetwork(wifi)
          .setRequiresCharging(false)
          .setUpdateCurrent(true)
          .build()
      gcmNetworkManager.schedule(task)
    }
  }

}
