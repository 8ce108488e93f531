/*
 * Checks how the interval and wifi-only settings drive the one-off task for WallpaperUpdateTask.
 * The first test runs the task directly and expects it to post NewPictureCmd.Background and
 * schedule its own next run. The second sets each interval index in turn and reads back the single
 * task that each change schedules, ending with the index that leaves none.
 */
package com.ralnevik

import android.os.Bundle
import com.google.android.gms.gcm.GcmNetworkManager
import com.google.android.gms.gcm.OneoffTask
import com.google.android.gms.gcm.TaskParams
import com.google.android.gms.gcm.Task as GcmTask
import com.ralnevik.android.RalnevikApplication
import com.ralnevik.android.service.WallpaperUpdateTask
import com.ralnevik.event.NewPictureCmd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SchedulingTest {
    private val app = RuntimeEnvironment.getApplication() as RalnevikApplication

    /**
     * All tasks scheduled for WallpaperUpdateTask, cast to OneoffTask; the cast throws if any is
     * of another kind.
     */
    private fun scheduled() = GcmNetworkManager.scheduled(WallpaperUpdateTask::class.java).map { it as OneoffTask }

    @Test
    fun backgroundUpdates_taskPostsBackgroundAndSchedulesNext() {
        app.settingsService.setInterval(1)
        app.settingsService.setWifiOnly(true)
        // Cancelling first leaves only the task that the run itself schedules.
        GcmNetworkManager.getInstance(app).cancelAllTasks(WallpaperUpdateTask::class.java)
        val posted = mutableListOf<NewPictureCmd>()
        // posted collects commands only while the task runs; the subscription ends right after.
        val sub = NewPictureCmd.observe().subscribe { posted.add(it) }

        val task = Robolectric.buildService(WallpaperUpdateTask::class.java).create().get()
        val result = task.onRunTask(TaskParams(WallpaperUpdateTask.Tag, Bundle()))
        sub.unsubscribe()

        assertEquals(GcmNetworkManager.RESULT_SUCCESS, result)
        assertEquals(listOf<NewPictureCmd>(NewPictureCmd.Background), posted)
        val next = scheduled().single()
        assertEquals(WallpaperUpdateTask.Tag, next.tag)
        // Index 1 gives a 3600 s start, and wifi-only asks for an unmetered network.
        assertEquals(3600L, next.windowStart)
        assertEquals(GcmTask.NETWORK_STATE_UNMETERED, next.requiredNetwork)
    }

    @Test
    fun schedulerService_intervalIndexToPeriod_neverSchedulesNothing() {
        app.settingsService.setWifiOnly(false)
        // Index 6 is set first, so setting index 0 below is also a change.
        app.settingsService.setInterval(6)
        val periods = listOf(1800L, 3600L, 14400L, 28800L, 43200L, 86400L)
        // Changing the setting reschedules through SettingsEvent.Interval.
        periods.forEachIndexed { index, seconds ->
            app.settingsService.setInterval(index)
            val task = scheduled().single()
            assertEquals("index $index", seconds, task.windowStart)
            // Each window is 300 s wide: for index 2, from 14400 to 14700 s.
            assertEquals(seconds + 300, task.windowEnd)
            assertEquals(GcmTask.NETWORK_STATE_CONNECTED, task.requiredNetwork)
        }
        // Index 6 leaves no task scheduled.
        app.settingsService.setInterval(6)
        assertTrue(scheduled().isEmpty())
    }
}
