/*
 * Tests the phone's side of the watch link under Robolectric. screenSize plays the watch reporting
 * its screen: it hands a wear_screen_size item to a new WearMobileListenerService, and each test
 * then looks at what the phone put into DataApi afterwards. The item count is taken beforehand and
 * newItems skips that many, so items put earlier don't count. The feature.pro preference decides
 * the outcome; tests set it, and notPro clears it after each test.
 */
package com.ralnevik

import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.support.v7.graphics.Palette
import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.headless.HeadlessApplication
import com.google.android.gms.wearable.DataApi
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataItem
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.PutDataMapRequest
import com.ralnevik.android.fragment.MainFragment
import com.ralnevik.android.service.WearMobileListenerService
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.event.NetworkState
import com.ralnevik.event.NewPictureCmd
import com.ralnevik.model.Effect
import com.ralnevik.wallpaper.LiveWallpaper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServers
import stubs.wallpaper.StandInGL

@RunWith(RobolectricTestRunner::class)
class WearPhoneTest {
    /**
     * lazy, so the fragment is built and injected only on first use inside a test; it serves only
     * to reach the injected preferences.
     */
    private val prefs by lazy { MainFragment().also { RalnevikComponentInjector.instance.inject(it) }.preferences }

    @After
    fun notPro() {
        // commit writes before returning, so the next test starts as non-pro.
        prefs.edit().putBoolean("feature.pro", false).commit()
    }

    private fun newItems(before: Int) = DataApi.items().drop(before)

    private fun screenSize(width: Int, height: Int) {
        val size = PutDataMapRequest.create("/wear_screen_size").apply {
            dataMap.putInt("/screen_width", width)
            dataMap.putInt("/screen_height", height)
        }
        val item = DataItem(Uri.parse("wear://watch/wear_screen_size"), size.dataMap)
        // A fresh service for each call; create() runs its onCreate before the single TYPE_CHANGED
        // event is delivered.
        Robolectric.buildService(WearMobileListenerService::class.java).create().get()
            .onDataChanged(DataEventBuffer(listOf(DataEvent(DataEvent.TYPE_CHANGED, item))))
    }

    @Test
    fun watchSyncPhone_proPutsPictureAtWatchSizeWithDominantColour() {
        StubServers.start()
        prefs.edit().putBoolean("feature.pro", true).commit()
        val before = DataApi.items().size
        screenSize(120, 100)
        val put = stepUntil { newItems(before).firstOrNull() }
        assertEquals("/wallpaper_changed", put.uri.path)
        val map = DataMapItem.fromDataItem(put).dataMap
        val png = map.getAsset("image").data
        val picture = BitmapFactory.decodeByteArray(png, 0, png.size)
        assertEquals(120, picture.width)
        assertEquals(100, picture.height)
        // The expected colour is the vibrant swatch of the very picture the watch receives, or
        // white when there is none, so it must equal the colour sent alongside it.
        assertEquals(Palette.from(picture).generate().getVibrantColor(Color.WHITE), map.getInt("color"))
    }

    @Test
    fun refreshRequestPutAfterEachNewPicture_nothingForNonPro() {
        StubServers.start()
        val before = DataApi.items().size
        screenSize(120, 100)
        // A fixed wait: non-pro must put nothing, but a put that comes later than 300 ms would go
        // unseen.
        Thread.sleep(300)
        assertEquals(0, newItems(before).size)

        prefs.edit().putBoolean("feature.pro", true).commit()
        NetworkState.update(NetworkState.Wifi)
        val gdx = HeadlessApplication(object : ApplicationAdapter() {})
        Gdx.gl = StandInGL.create()
        val loader = LiveWallpaper().imageLoader
        // The default graphics keep no pixels for Blur and Pixel to read: Normal, as in WallpaperHost.
        loader.ralnevikService.effectService.selected = Effect.normal
        val textures = loader.images(64, false).subscribe()
        try {
            NewPictureCmd.reload()
            val put = stepUntil { newItems(before).firstOrNull() }
            assertEquals("/need_refresh", put.uri.path)
        } finally {
            // Unsubscribe and exit the headless app even when the assert fails, so nothing keeps
            // running into later tests.
            textures.unsubscribe()
            gdx.exit()
        }
    }
}
