/*
 * Drives gestureSupport pan and fling on a hosted wallpaper and reads the screen's offset field as
 * a 0..1 scroll fraction. Gestures move the picture only when forced scrolling is on. A fling
 * snaps to the nearest page step in its direction, pans clamp to 0..1, and real launcher offsets
 * switch the gestures off.
 */
package com.ralnevik

import com.ralnevik.event.NetworkState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServers
import stubs.wallpaper.WallpaperHost

@RunWith(RobolectricTestRunner::class)
class GestureSnapTest {
    @Test
    fun compatScrolling_panClampsFlingSnapsToPagesAndStopsWhenLauncherScrolls() {
        StubServers.start()
        NetworkState.update(NetworkState.Wifi)
        WallpaperHost().use { host ->
            host.load { host.resize(1080, 1920) }
            val g = host.wallpaper.gestureSupport
            val settings = host.wallpaper.settingsService
            // 1080x1920: the screen's offset runs from 4.375 at 0% to -4.375 at 100%
            fun percent() = (4.375f - host.screenField("offset") as Float) / 8.75f
            fun check(expected: Float) = assertEquals(expected, percent(), 1e-4f)
            fun fling(vx: Float) { g.fling(vx, 0f, 0); stepFor(300) }

            val before = percent()
            g.pan(0f, 0f, 540f, 0f)
            check(before) // compatibility mode off: the launcher scrolls

            settings.setForceScrollEnabled(true)
            settings.setNumberOfPages(4) // three steps of 1/3
            stepFor(10)
            g.pan(0f, 0f, 540f, 0f)
            // A 540 px pan is half the 1080 px width, so half of one 1/3 page step: 1/6.
            check(1 / 6f)
            fling(1f)
            check(1 / 3f)
            g.pan(0f, 0f, 540f, 0f)
            // From 1/2 a backward fling snaps down to 1/3.
            fling(-1f)
            check(1 / 3f)
            // A pan far past the edge clamps at 0.
            g.pan(0f, 0f, -5000f, 0f)
            check(0f)
            g.pan(0f, 0f, 5000f, 0f)
            fling(1f)
            check(1f)

            settings.setNumberOfPages(2) // one step
            stepFor(10)
            g.pan(0f, 0f, -5000f, 0f)
            // With one step of 1, a 270 px pan (a quarter width) moves 0.25.
            g.pan(0f, 0f, 270f, 0f)
            check(0.25f)
            fling(1f)
            check(1f)

            host.offsetChange(0.25f, 0.25f) // the launcher reports real offsets: gestures stop
            g.pan(0f, 0f, 540f, 0f)
            fling(1f)
            check(0.25f)
        }
    }
}
