/*
 * Robolectric tests of application start-up: what onCreate sets up and schedules, how connectivity
 * broadcasts become NetworkState values, and which fields analytics hits carry to the tracker. The
 * tests call app.onCreate() again by hand to replay start-up against state they prepare. Results
 * are read from the settings service, the scheduled tasks, Tracker.SENT and
 * NetworkState.observe().
 */
package com.ralnevik

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.google.android.gms.analytics.Tracker
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.google.android.gms.gcm.GcmNetworkManager
import com.google.android.gms.gcm.OneoffTask
import com.ralnevik.analytics.AnalyticsService
import com.ralnevik.android.RalnevikApplication
import com.ralnevik.android.broadcast.ConnectivityReceiver
import com.ralnevik.android.service.WallpaperUpdateTask
import com.ralnevik.event.NetworkState
import com.ralnevik.model.SourceState
import io.realm.Realm
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class ApplicationTest {
    /**
     * The application Robolectric creates from the manifest; its onCreate has already run once
     * before each test.
     */
    private val app = RuntimeEnvironment.getApplication() as RalnevikApplication

    @Test
    fun appStart_startsServicesResetsIntervalSchedulesFirstRunOnceAndListens() {
        // Started from the manifest: graph injected, receiver registered for connectivity changes.
        assertTrue(shadowOf(app).registeredReceivers.any {
            it.broadcastReceiver is ConnectivityReceiver && it.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)
        })
        // The automatic start has already consumed the first-run flag.
        assertFalse(app.settingsService.getFirstRun())

        // A stored interval past settings_interval goes back to the default.
        val tasks = GcmNetworkManager.getInstance(app)
        app.settingsService.setInterval(9)
        // 9 is stored, onCreate runs again, and the interval must read back as 3.
        app.onCreate()
        assertEquals(3, app.settingsService.getInterval())

        // The first run schedules the wallpaper update.
        app.settingsService.setFirstRun(true)
        // Cleared first, so only the tasks this onCreate adds are counted.
        tasks.cancelAllTasks(WallpaperUpdateTask::class.java)
        // Cleared so the single-hit check below sees only the screen tracked in this test.
        Tracker.SENT.clear()
        app.onCreate()
        assertFalse(app.settingsService.getFirstRun())
        val scheduled = GcmNetworkManager.scheduled(WallpaperUpdateTask::class.java)
        assertEquals(1, scheduled.size)
        // The one-off task's window must open 8 * 3600 = 28800 seconds, eight hours, after
        // scheduling.
        assertEquals(8 * 3600L, (scheduled[0] as OneoffTask).windowStart)
        // A write through the default Realm instance; the realm directory under filesDir must then
        // exist.
        Realm.getDefaultInstance().executeTransaction { it.copyToRealmOrUpdate(SourceState("start")) }
        assertTrue(File(app.filesDir, "realm").isDirectory)
        AnalyticsService.screen().screenName("Start").track()
        // Exactly one hit is expected, and its screen-name field must carry "Start".
        assertEquals("Start", Tracker.SENT.single()["&cd"])

        // Later starts leave the schedule alone.
        tasks.cancelAllTasks(WallpaperUpdateTask::class.java)
        // First-run is now false, so this onCreate must add no task.
        app.onCreate()
        assertTrue(GcmNetworkManager.scheduled(WallpaperUpdateTask::class.java).isEmpty())
    }

    @Test
    fun networkState_publishesMobileWifiAndDisconnected() {
        val manager = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Each call sends the connectivity broadcast, idles the main looper so the registered
        // receiver handles it, then blocks for the first NetworkState that observe() yields.
        fun broadcast(): NetworkState {
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            ShadowLooper.idleMainLooper()
            return NetworkState.observe().toBlocking().first()
        }
        // Robolectric's default: mobile connected, Wi-Fi not.
        assertEquals(NetworkState.Mobile, broadcast())
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        // A connected Wi-Fi network makes the next broadcast report Wifi rather than Mobile.
        manager.addNetwork(ShadowNetwork.newInstance(ConnectivityManager.TYPE_WIFI), wifi)
        assertEquals(NetworkState.Wifi, broadcast())
        manager.clearAllNetworks()
        assertEquals(NetworkState.Disconnected, broadcast())
    }

    @Test
    fun analytics_screenAndEventHitsReachTrackerWithAllFields() {
        // Cleared so the four hits tracked below are the only entries, read back in order.
        Tracker.SENT.clear()
        // This event sets every event field, a screen name, one product and a purchase action with
        // a transaction id.
        AnalyticsService.event().category("Image").action("Image Refreshed").label("unsplash").value(7)
                .screenName("Main")
                .addProduct(Product().setId("source.reddit").setName("Reddit"))
                .productAction(ProductAction(ProductAction.ACTION_PURCHASE).setTransactionId("tx"))
                .track()
        // Without its own screen name an event carries none: the last one was cleared.
        AnalyticsService.event().category("App").action("Double Tap Used").track()
        // A screen hit with a product and a click action, followed by a screen hit with nothing
        // set.
        AnalyticsService.screen().screenName("Sources")
                .addProduct(Product().setId("source.500px").setCategory("Sources"))
                .productAction(ProductAction(ProductAction.ACTION_CLICK))
                .track()
        AnalyticsService.screen().track()

        // Destructuring needs at least four hits; the map equality checks below then require each
        // hit to hold exactly the listed fields.
        val (event, bare, screen, unnamed) = Tracker.SENT.toList()
        // The value 7 arrives as the string "7", and the product fields carry index 1 for the
        // first product.
        assertEquals(mapOf("&cd" to "Main", "&t" to "event", "&ec" to "Image", "&ea" to "Image Refreshed",
                "&el" to "unsplash", "&ev" to "7", "&pa" to "purchase", "&ti" to "tx",
                "&pr1id" to "source.reddit", "&pr1nm" to "Reddit"), event)
        assertEquals(mapOf("&t" to "event", "&ec" to "App", "&ea" to "Double Tap Used"), bare)
        assertEquals(mapOf("&cd" to "Sources", "&t" to "screenview", "&pa" to "click",
                "&pr1id" to "source.500px", "&pr1ca" to "Sources"), screen)
        assertEquals(mapOf("&t" to "screenview"), unnamed)
    }
}
