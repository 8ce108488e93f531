/*
 * Drives the refresh button end to end against stub servers, stub billing and a stub wallpaper
 * host, with the app's live wallpaper set as the wallpaper component. The test waits out the loads
 * the start sets off, records the art and texture on show, then clicks refresh and waits for
 * FinishedEvent.Success in the host's events. SpinProbe, registered on the default EventBus, reads
 * MainFragment's shouldAnimate flag each time a FinishedEvent arrives, so the test can tell the
 * spin lasted until the finish and stopped after. The final checks require the same source to stay
 * current while its art and the shown texture change.
 */
package com.ralnevik

import android.Manifest
import android.app.WallpaperManager
import android.content.ComponentName
import com.ralnevik.android.activity.MainActivity
import com.ralnevik.android.fragment.MainFragment
import com.ralnevik.event.FinishedEvent
import com.ralnevik.event.NetworkState
import com.ralnevik.wallpaper.LiveWallpaperService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import stubs.billing.BillingHost
import stubs.server.StubServers
import stubs.wallpaper.WallpaperHost

@RunWith(RobolectricTestRunner::class)
class RefreshPictureTest {
    @Test
    fun refreshButton_spinsUntilFinishedAndWallpaperShowsNextArt() {
        StubServers.start()
        val app = RuntimeEnvironment.getApplication()
        BillingHost.register(app)
        // Setting the wallpaper component needs this permission, so it is granted first.
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT)
        WallpaperManager.getInstance(app).setWallpaperComponent(ComponentName(app, LiveWallpaperService::class.java))
        NetworkState.update(NetworkState.Wifi)
        // use closes the host when the block ends, even when an assertion fails.
        WallpaperHost().use { host ->
            host.load { host.resize(1080, 1920) }
            val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
            val activity = screen.get()
            val main = activity.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
            val source = main.sourceService.current().id
            // Blocks until the source service's art observable emits, then takes that art's image
            // URL.
            val art = { main.sourceService.art.toBlocking().first().imageUrl }
            // Loads that the start itself sets off settle first.
            host.idle(2000)
            val shownArt = art()
            val shown = host.texture()
            // Clearing the events drops finishes from the start, so the await below only sees the
            // refresh.
            host.events.clear()

            // shouldAnimate keeps the spin going (Robolectric caps the animator's endless repeat,
            // so the animator itself may have stopped). Loading and finishing may land in one
            // looper step, so the spin is read as the FinishedEvent arrives, before MainFragment.
            val keepsSpinning = { ReflectionHelpers.getField<Boolean>(main, "shouldAnimate") }
            val spinAtFinish = mutableListOf<Boolean>()
            val probe = SpinProbe { spinAtFinish += keepsSpinning() }
            // The probe is registered only for the click and its finish and is unregistered before
            // the last spin check.
            EventBus.getDefault().register(probe)
            main.imageButton.performClick()
            assertTrue(host.await { FinishedEvent.Success in host.events })
            host.idle(500)
            EventBus.getDefault().unregister(probe)
            // At least one FinishedEvent must have found the spin still going.
            assertTrue("spins until finished", true in spinAtFinish)
            assertFalse("spin ends", keepsSpinning())

            // Refresh moves to the next art of the same source rather than to another source.
            assertEquals(source, main.sourceService.current().id)
            assertNotEquals(shownArt, art())
            assertNotSame(shown, host.texture())
            screen.pause().stop().destroy()
        }
    }
}

/**
 * Subscriber that only forwards each FinishedEvent to the callback; EventBus delivers to higher
 * priorities first within one thread mode, so priority 1 runs ahead of subscribers left at the
 * default priority.
 */
class SpinProbe(private val onFinished: () -> Unit) {
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun onEvent(@Suppress("UNUSED_PARAMETER") evt: FinishedEvent) = onFinished()
}
