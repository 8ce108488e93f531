/*
 * Receives data items that the phone syncs over the Wearable Data Layer, and turns them into event
 * bus posts for the watch face. A change at the wallpaper path carries a handle color and an image
 * asset. The color is persisted through WearApp, and the asset is fetched over a blocking
 * GoogleApiClient connection, decoded, saved as a JPEG under the app's files directory, and posted
 * with the color in an ImageRefreshEvent. A change at the refresh path only posts a
 * NeedToRefreshEvent. The client is built in onCreate and connected only while an asset loads. It
 * is disconnected there, or in onDestroy if it is still connected.
 */
package com.ralnevik

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.data.FreezableUtils
import com.google.android.gms.wearable.Asset
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import com.google.android.gms.wearable.WearableListenerService

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.TimeUnit

import okio.Buffer
import okio.Okio

import timber.log.Timber

/**
 * Listens for connections from the phone
 */
class WearWatchfaceListenerService : WearableListenerService() {

    companion object {
        /**
         * Matched exactly against the path of each data item's URI, and data items at any other
         * path are ignored.
         */
        private val WALLPAPER_CHANGED_PATH = "/wallpaper_changed"
        private val NEED_TO_REFRESH_PATH = "/need_refresh"

        /**
         * Keys inside the wallpaper DataMap that the phone sends.
         */
        private val IMAGE_KEY = "image"
        private val COLOR_KEY = "color"
    }

    private lateinit var mGoogleApiClient: GoogleApiClient

    override fun onCreate() {
        super.onCreate()
        mGoogleApiClient = GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build()
    }

    override fun onDestroy() {
        if (mGoogleApiClient.isConnected) {
            mGoogleApiClient.disconnect()
        }
        super.onDestroy()
    }


    override fun onDataChanged(events: DataEventBuffer?) {

        // Freezing copies the events into a list that stays usable after the buffer is released. A
        // null buffer throws NullPointerException here.
        val dataEvents = FreezableUtils.freezeIterable(events!!)

        for (event in dataEvents) {
            // Built for every event, but its DataMap is read only in the wallpaper branch.
            val putDataMapRequest = PutDataMapRequest.createFromDataMapItem(DataMapItem.fromDataItem(event.dataItem))
            val item = event.dataItem
            val path = item.uri.path

            // Deleted data items fall through without any action.
            if (event.type == DataEvent.TYPE_CHANGED) {
                when (path) {
                    WALLPAPER_CHANGED_PATH -> {
                        // Retrieve items from the DataMap
                        val wallpaperMapDataItem = putDataMapRequest.dataMap
                        // getInt returns 0 when the key is absent, and 0 is then stored and posted
                        // as the color.
                        val handleColor: Int = wallpaperMapDataItem.getInt(COLOR_KEY)
                        // A missing asset comes back as null, which loadBitmapFromAsset rejects by
                        // throwing IllegalArgumentException.
                        val wallpaperImage: Asset? = wallpaperMapDataItem.getAsset(IMAGE_KEY)

                        // Store handle color
                        WearApp.instance.handleColor = handleColor

                        // Post the image
                        WearApp.instance.eventBus.post(ImageRefreshEvent(loadBitmapFromAsset(wallpaperImage), handleColor))
                    }
                    NEED_TO_REFRESH_PATH -> {
                        // Post the need to refresh
                        WearApp.instance.eventBus.post(NeedToRefreshEvent())
                    }
                }
            }
        }
    }

    /**
     * Blocks the calling thread while it connects, fetches a file descriptor for the asset and
     * decodes it. It returns null if the connection fails or the asset is unknown. On success it
     * also writes the bitmap to storage through storeBitmap before returning it.
     */
    fun loadBitmapFromAsset(asset: Asset?): Bitmap? {
        if (asset == null) {
            throw IllegalArgumentException("Asset must be non-null");
        }
        // Waits at most 10000 ms, which is 10 seconds, for the client to connect.
        val connectionResult = mGoogleApiClient.blockingConnect(10000, TimeUnit.MILLISECONDS)
        if (!connectionResult.isSuccess) {
            return null
        }
        // convert asset into a file descriptor and block until it's ready
        val result = Wearable.DataApi.getFdForAsset(mGoogleApiClient, asset).await()
        val assetInputStream = result.inputStream
        // The client is disconnected once the descriptor result is in hand, so the next asset load
        // connects again from scratch.
        mGoogleApiClient.disconnect()

        if (assetInputStream == null) {
            Timber.d("Requested an unknown Asset.");
            return null;
        }

        // use closes the stream after decoding, even when decodeStream throws.
        val bitmap = assetInputStream.use { BitmapFactory.decodeStream(it) }
        storeBitmap(bitmap)
        return bitmap

    }

    /**
     * Creates the wallpaper folder if it is missing, then replaces any existing wallpaper file
     * with the bitmap encoded as JPEG.
     */
    fun storeBitmap(bitmap: Bitmap) {
        // Store bitmap into files
        val wallpaperDirectory = File(filesDir, Constants.WALLPAPER_FOLDER_NAME)
        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs()
        }
        // Create file handles
        val wallpaperFile = File(wallpaperDirectory, Constants.WALLPAPER_FILE_NAME)
        // Write bytes to file
        Buffer().apply {
            // The encoded bytes are staged in an okio Buffer, and readAll then drains the whole
            // buffer into a sink on the file.
            write(bitmapBytes(bitmap))
        }.let {
            val sink = Okio.sink(wallpaperFile)
            it.readAll(sink)
            sink.close()
        }
    }

    private fun bitmapBytes(bitmap: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        // Quality 100 keeps compression loss to a minimum. JPEG has no alpha channel, so any
        // transparency in the bitmap is dropped.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        return stream.toByteArray()

    }
}
