/*
 * Tests the watch's side of the link under Robolectric with WearApp. It puts what the phone would:
 * a /wallpaper_changed item with a red 40x30 PNG and a blue colour, then a /need_refresh item. It
 * feeds just those items to WearWatchfaceListenerService as changed events. The test first
 * subscribes itself to WearApp's event bus and records both event types in arrival order, then
 * checks the handle colour, the events and the stored wallpaper file.
 */
package com.ralnevik

import android.graphics.Bitmap
import android.graphics.Color
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.wearable.Asset
import com.google.android.gms.wearable.DataApi
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = WearApp::class)
class WearWatchTest {
    val events = mutableListOf<Any>()

    /**
     * EventBus picks each handler by its parameter type, so the two overloads log both kinds of
     * event into one ordered list.
     */
    @Subscribe fun on(e: ImageRefreshEvent) { events.add(e) }
    @Subscribe fun on(e: NeedToRefreshEvent) { events.add(e) }

    @Test
    fun watchSyncWatch_storesImageAndColourAndPostsEvents() {
        // What the phone puts: a wallpaper item (PNG asset and colour), then a refresh request.
        val phone = GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).addApi(Wearable.API).build()
        phone.connect()
        val picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val png = ByteArrayOutputStream().also { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val before = DataApi.items().size
        Wearable.DataApi.putDataItem(phone, PutDataMapRequest.create("/wallpaper_changed").apply {
            dataMap.putInt("color", Color.BLUE)
            dataMap.putAsset("image", Asset.createFromBytes(png))
        }.asPutDataRequest())
        Wearable.DataApi.putDataItem(phone, PutDataMapRequest.create("/need_refresh").asPutDataRequest())

        val service = Robolectric.buildService(WearWatchfaceListenerService::class.java).create().get()
        val watch = WearApp.instance
        // Registered before delivery, since events posted earlier would not reach this object.
        watch.eventBus.register(this)
        // drop(before) keeps only the two items this test put, in the order they were put.
        service.onDataChanged(DataEventBuffer(DataApi.items().drop(before).map { DataEvent(DataEvent.TYPE_CHANGED, it) }))

        assertEquals(Color.BLUE, watch.handleColor)
        val refresh = events[0] as ImageRefreshEvent
        assertEquals(Color.BLUE, refresh.color)
        assertEquals(40, refresh.bitmap!!.width)
        assertEquals(NeedToRefreshEvent::class.java, events[1].javaClass)
        val stored = WallpaperFileDecoder.call(File(watch.filesDir, Constants.WALLPAPER_FOLDER_NAME))!!
        assertEquals(40, stored.width)
        assertEquals(30, stored.height)
        val px = stored.getPixel(20, 15)
        // A tolerance rather than exact red, so the check holds however the file was encoded.
        assertTrue(Color.red(px) > 240 && Color.green(px) < 16 && Color.blue(px) < 16)
    }
}
