/*
 * Runs the live wallpaper inside WallpaperHost against stub servers, with Wi-Fi set before each
 * test. One test covers loading, fade-in, offsets, a double tap that opens MainActivity, and
 * dimming through an EventBus command. Another checks that the accelerometer listener exists only
 * while the wallpaper runs. A third checks which NewPictureCmd commands load a picture under each
 * network state and wifi-only setting.
 */
package com.ralnevik

import android.app.ActivityThread
import android.content.ContextWrapper
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import com.ralnevik.android.activity.MainActivity
import com.ralnevik.event.DimCmd
import com.ralnevik.event.FinishedEvent
import com.ralnevik.event.InfoTextChangedCmd
import com.ralnevik.event.LoadingEvent
import com.ralnevik.event.NetworkState
import com.ralnevik.event.NewPictureCmd
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.util.ReflectionHelpers
import stubs.billing.BillingHost
import stubs.server.StubServers
import stubs.wallpaper.WallpaperHost

@RunWith(RobolectricTestRunner::class)
class LiveWallpaperTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        StubServers.start()
        NetworkState.update(NetworkState.Wifi)
    }

    @Test
    fun liveWallpaper_loadsFadesInAndAppliesOffsetsDoubleTapAndDim() {
        WallpaperHost().use { host ->
            host.load { host.resize(1080, 1920) }
            val texture = host.texture()!!
            // Background, filter and mask texture are three distinct objects.
            assertEquals(3, setOf(texture.background, texture.filter, texture.mask.texture).size)
            // await returns whether the condition came true; the fade-in ends at dim 1.
            assertTrue("fades in", host.await { host.dim() == 1f })

            // 1080x1920: range (20 - 20 / (1920 / 1080)) / 2 = 4.375, so 75% is -2.1875
            host.offsetChange(0.75f, 0.25f)
            assertEquals(-2.1875f, host.screenField("offset") as Float, 1e-4f)

            BillingHost.register(app)
            // A MainActivity is built and left stopped while the double tap happens, and destroyed
            // afterwards.
            val left = Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop()
            host.tap(500, 800, count = 2)
            // Starts are recorded by the thread of the Application the app's graph was built with.
            val graphApp = host.wallpaper.imageLoader.ctx as ContextWrapper
            // Reflection reaches the context's main thread so that its instrumentation shadow can
            // report the started intent.
            val thread = ReflectionHelpers.getField<ActivityThread>(graphApp.baseContext, "mMainThread")
            val opened = ReflectionHelpers.callInstanceMethod<Intent>(
                shadowOf(thread.instrumentation), "getNextStartedActivity")
            assertEquals(MainActivity::class.java.name, opened.component!!.className)
            // The opened intent carries the DoubleTapped extra set to true.
            assertTrue(opened.getBooleanExtra("DoubleTapped", false))
            left.destroy()

            // Posted on the default EventBus; the dim then settles at 0.15 within 1e-3.
            EventBus.getDefault().post(DimCmd(false))
            assertTrue("dims", host.await { Math.abs(host.dim() - 0.15f) < 1e-3f })
        }
    }

    @Test
    fun liveWallpaperOn_oneAccelerometerListenerUntilDisposed() {
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        // Without an accelerometer in the shadow manager there would be nothing to register a
        // listener on.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        // Turned on in the settings before the wallpaper starts.
        val settings = graph().bitmapService.settingsService
        settings.setLiveWallpaperEnabled(false)
        settings.setLiveWallpaperEnabled(true)
        try {
            WallpaperHost().use { host ->
                host.load { host.resize(1080, 1920) }
                // Exactly one listener while the wallpaper runs, and none once use has closed the
                // host.
                assertEquals(1, sensors.listeners.size)
            }
            assertEquals(0, sensors.listeners.size)
        } finally {
            // Turned off again so later tests start with the live wallpaper disabled.
            settings.setLiveWallpaperEnabled(false)
        }
    }

    @Test
    fun imageLoader_loadsByNetworkStateAndWifiOnly() {
        WallpaperHost().use { host ->
            host.load { host.resize(1080, 1920) }
            val settings = host.wallpaper.settingsService
            // Sets network and wifi-only, clears recorded events, runs the command and idles 1 s.
            // It reports whether a LoadingEvent was posted; a started load must also finish with
            // Success before the next case.
            fun loads(state: NetworkState, wifiOnly: Boolean, command: () -> Unit): Boolean {
                NetworkState.update(state)
                settings.setWifiOnly(wifiOnly)
                host.events.clear()
                command()
                host.idle(1000)
                return (LoadingEvent in host.events).also { loading ->
                    if (loading) assertTrue(host.await { FinishedEvent.Success in host.events })
                }
            }
            // Disconnected: a random pick loads nothing and posts only the no-internet info text,
            // while a reload still loads.
            assertFalse(loads(NetworkState.Disconnected, false) { NewPictureCmd.random() })
            assertEquals(listOf(InfoTextChangedCmd(app.getString(R.string.error_no_internet))), host.events)
            assertTrue(loads(NetworkState.Disconnected, false) { NewPictureCmd.reload() })

            // On mobile with wifi-only, a background load is skipped with no events at all, but an
            // explicit random pick still loads.
            assertFalse(loads(NetworkState.Mobile, true) { NewPictureCmd.background() })
            assertTrue(host.events.isEmpty())
            assertTrue(loads(NetworkState.Mobile, true) { NewPictureCmd.random() })
            // A background load goes ahead once wifi-only is off or the network is Wi-Fi.
            assertTrue(loads(NetworkState.Mobile, false) { NewPictureCmd.background() })
            assertTrue(loads(NetworkState.Wifi, true) { NewPictureCmd.background() })
        }
    }
}
