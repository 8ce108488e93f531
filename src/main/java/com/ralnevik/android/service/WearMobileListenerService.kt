/*
 * Listens for data-layer changes from a paired wearable and reacts only to screen-size reports.
 * For each changed item on the screen-size path it reads width and height and passes them to the
 * wear service to update the wallpaper. Dependencies are injected in onCreate, before any data
 * callback reads them.
 */
package com.ralnevik.android.service

import android.content.SharedPreferences

import com.google.android.gms.common.data.FreezableUtils
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.WearableListenerService
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.service.WearService

import javax.inject.Inject

class WearMobileListenerService: WearableListenerService() {

    companion object {
        private val WEAR_SCREEN_SIZE_PATH = "/wear_screen_size"
        private val SCREEN_HEIGHT_KEY = "/screen_height"
        private val SCREEN_WIDTH_KEY = "/screen_width"
    }


    @Inject
    lateinit var wearService: WearService

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    override fun onCreate() {
        super.onCreate()
        RalnevikComponentInjector.instance.inject(this)
    }

    override fun onDataChanged(dataEvents: DataEventBuffer?) {
        // Freezing copies the events so they stay usable after the buffer is released. The !!
        // throws if the buffer is null.
        FreezableUtils.freezeIterable(dataEvents!!).forEach { event ->
            val dataMapItem = DataMapItem.fromDataItem(event.dataItem)
            val putDataMapRequest = PutDataMapRequest.createFromDataMapItem(dataMapItem)
            val path = event.dataItem.uri.path
            // Deleted items and every other path are ignored.
            if (event.type == DataEvent.TYPE_CHANGED
                    && WEAR_SCREEN_SIZE_PATH == path) {
                val wearDataMap = putDataMapRequest.getDataMap()
                // getInt returns 0 for a missing key, so an absent dimension is passed on as 0.
                val width = wearDataMap.getInt(SCREEN_WIDTH_KEY)
                val height = wearDataMap.getInt(SCREEN_HEIGHT_KEY)
                wearService.updateWallpaperOnWear(width, height)
            }
        }
    }
}
