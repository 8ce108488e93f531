/*
 * Pushes wallpaper data from the phone to a paired wearable over the Wearable Data Layer. One
 * GoogleApiClient is built and connected when the singleton is created, and its callbacks only
 * log. Each public method returns at once unless runtimeConfig.isPro is set. Otherwise it builds
 * an urgent PutDataMapRequest on the io scheduler and passes it to DataApi.putDataItem. If the
 * client is not connected at that moment, the request is dropped with a log line.
 */
package com.ralnevik.service

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.SystemClock
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.wearable.Asset
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import java.io.ByteArrayOutputStream
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable
import rx.Observer
import rx.schedulers.Schedulers
import timber.log.Timber

@Singleton
class WearService @Inject constructor(
  context: Context,
  private val bitmapService: BitmapService,
  private val runtimeConfig: RuntimeConfig
) : GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
  /**
   * Built with this service as both listener. It is used only after isConnected is checked, so
   * calls made before the connection completes send nothing.
   */
  private val apiClient: GoogleApiClient =
      // Request access only to the Wearable API
      GoogleApiClient.Builder(context)
          .addApi(Wearable.API)
          .addConnectionCallbacks(this)
          .addOnConnectionFailedListener(this)
          .build()

  init {
    // Connection starts once, as the instance is built, and nothing in this class disconnects it.
    apiClient.connect()
  }

  override fun onConnected(connectionHint: Bundle?) {
    Timber.d("onConnected - hint: %s", connectionHint)
  }

  override fun onConnectionSuspended(cause: Int) {
    Timber.w("onConnectionSuspended - cause: %s", cause)
  }

  override fun onConnectionFailed(result: ConnectionResult) {
    Timber.e(result.toString())
  }

  /**
   * Sends the wallpaper scaled for the given watch screen. Each pair emitted by bitmapService
   * becomes one data item, holding the bitmap from first and the color from second.
   */
  fun updateWallpaperOnWear(wearScreenWidth: Int, wearScreenHeight: Int) {
    if (!runtimeConfig.isPro) {
      return
    }
    bitmapService.bitmapFromWallpaperToWear(wearScreenWidth, wearScreenHeight)
        .doOnNext {
          // Checked on every emission rather than once up front, since the connection can be
          // suspended between the call and the emission.
          if (apiClient.isConnected) {
            val bitmap = it.first
            val color = it.second
            val asset = createAssetFromBitmap(bitmap)
            val request = PutDataMapRequest.create(WearService.WALLPAPER_CHANGED_PATH).apply {
              setUrgent()
              // The Data API notifies the watch only when an item's content changes, so the
              // elapsed-realtime stamp makes every put differ even when bitmap and color repeat.
              dataMap.putLong(REFRESH_TIMESTAMP, SystemClock.elapsedRealtime())
              dataMap.putInt(COLOR_KEY, color)
              dataMap.putAsset(IMAGE_KEY, asset)
            }
            val dataRequest = request.asPutDataRequest()
            Wearable.DataApi.putDataItem(apiClient, dataRequest)
                .setResultCallback { res ->
                  // Status code 0 means success
                  if (res.status.statusCode == 0) {
                    Timber.d("Message sent")
                  } else {
                    Timber.d("Sending message failed")
                  }
                }
          } else {
            Timber.e("Wear is not connected")
          }
        }
        .subscribeOn(Schedulers.io())
        .subscribe(object : Observer<Any> {

          override fun onCompleted() {
          }

          override fun onError(e: Throwable) {
            Timber.e(e)
          }

          override fun onNext(t: Any) {
            Timber.d("Message request sent")
          }
        })
  }

  /**
   * Asks the watch to refresh by writing a timestamp-only item under its own path.
   * Observable.just(true) only serves to run the same connected check on the io scheduler.
   */
  fun sendWallpaperRefreshRequest() {
    if (!runtimeConfig.isPro) {
      return
    }
    Observable.just(true)
        .doOnNext {
          if (apiClient.isConnected) {
            val request = PutDataMapRequest.create(WearService.NEED_TO_REFRESH_PATH).apply {
              setUrgent()
              dataMap.putLong(REFRESH_TIMESTAMP, SystemClock.elapsedRealtime())
            }
            val dataRequest = request.asPutDataRequest()
            Wearable.DataApi.putDataItem(apiClient, dataRequest)
                .setResultCallback { res ->
                  // Status code 0 means success
                  if (res.status.statusCode == 0) {
                    Timber.d("Message sent")
                  } else {
                    Timber.d("Sending message failed")
                  }
                }
          } else {
            Timber.e("Wear is not connected")
          }
        }
        .subscribeOn(Schedulers.io())
        .subscribe(object : Observer<Any> {

          override fun onCompleted() {
          }

          override fun onError(e: Throwable) {
            Timber.e(e)
          }

          override fun onNext(t: Any) {
            Timber.d("Message request sent")
          }
        })
  }

  companion object {
    private val WALLPAPER_CHANGED_PATH = "/wallpaper_changed"
    private val NEED_TO_REFRESH_PATH = "/need_refresh"
    private val COLOR_KEY = "color"
    private val IMAGE_KEY = "image"
    private val REFRESH_TIMESTAMP = "refresh_timestamp"

    /**
     * PNG is lossless, so the quality value of 100 has no effect. The whole encoded image is held
     * in memory before it becomes an Asset.
     */
    private fun createAssetFromBitmap(bitmap: Bitmap): Asset {
      val byteStream = ByteArrayOutputStream()
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream)
      return Asset.createFromBytes(byteStream.toByteArray())
    }
  }
}
