/*
 * Keeps the user's chosen image sources, and a position that rotates through them, in shared
 * preferences, and hands out artwork from the source at that position. The full source list is
 * built once and seeded in one transaction on the default Realm. Ids stored as a comma-separated
 * string are resolved against that list. Changing the selection resets the position to 0, and the
 * preference listener then replaces every scheduled background update and reloads the picture.
 * Picked local images replace the Local source's list before it updates.
 */
package com.ralnevik.service

import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.support.media.ExifInterface
import com.belvelor.core.CoreApplication
import com.belvelor.core.doFromKitKat
import com.google.android.gms.gcm.GcmNetworkManager
import com.google.android.gms.gcm.OneoffTask
import com.google.android.gms.gcm.Task
import com.ralnevik.Extras
import com.ralnevik.android.service.SourceUpdateTask
import com.ralnevik.event.NewPictureCmd
import com.ralnevik.model.Art
import com.ralnevik.source.FiveHundredPx
import com.ralnevik.source.ImageSource
import com.ralnevik.source.Local
import com.ralnevik.source.Reddit
import com.ralnevik.source.Unsplash
import com.ralnevik.util.secondsUntilMidnight
import io.realm.Realm
import java.io.IOException
import java.io.InputStream
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable
import rx.Single
import timber.log.Timber

@Singleton
class SourceService @Inject constructor(
  private val ctx: Context,
  private val preferences: SharedPreferences
) : SharedPreferences.OnSharedPreferenceChangeListener, Extras {

  companion object {
    private val defaultSelection = "Unsplash"
    private val Index = "settings.source.Index"
    private val Selection = "settings.source.Selection"
    private val defaultRealm = Realm.getDefaultInstance()
    /**
     * Built on first use of the companion: Unsplash first, Local only from KitKat, then the 500px
     * categories and subreddits, with each source's initState run inside a single transaction.
     */
    val all: List<ImageSource> = mutableListOf<ImageSource>(Unsplash(CoreApplication.instance))
      .also { list ->

        // add local source on KitKat and above
        doFromKitKat { list.add(Local()) }

        // add 500px categories
        list.addAll(FiveHundredPx.categories)

        // add subreddits
        list.addAll(Reddit.subreddits)

        // seed initial data
        defaultRealm.beginTransaction()
        list.forEach { source -> source.initState(defaultRealm) }
        defaultRealm.commitTransaction()
      }

    /**
     * Throws if no source has this id, so a stored selection naming an unknown id fails on every
     * read.
     */
    private fun fromString(id: String) = all.find { it.id == id }!!
  }

  init {
    preferences.registerOnSharedPreferenceChangeListener(this)
  }

  /**
   * Stored as ids joined by commas, for example "Unsplash,x", and read back in that order.
   */
  var selection: List<ImageSource>
    get() = preferences.getString(Selection, defaultSelection)
      .split(",")
      .map { fromString(it) }
    set(value) {
      val str = value.map { it.id }
        .joinToString(separator = ",")
      Timber.d("selection=$str")
      preferences.edit()
        .putString(Selection, str)
        .apply()
      // Set after the selection is written, because the index setter reads the new selection size;
      // apply updates the in-memory preferences at once.
      index = 0
    }

  var index: Int
    get() = preferences.getInt(Index, 0)
    set(value) {
      // Wraps past the end: with three sources, setting 3 stores 0, so nextArt cycles through the
      // selection.
      val newValue = if (value >= selection.size) 0 else value
      Timber.d("index=$newValue")
      preferences.edit()
        .putInt(Index, newValue)
        .apply()
    }

  override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
    when (key) {
      // Only selection changes react here; index writes pass through.
      Selection -> {
        rescheduleSourceUpdates()
        NewPictureCmd.reload()
      }
    }
  }

  fun current(): ImageSource = selection[index]

  /**
   * Reads from the current source without moving the position, unlike nextArt.
   */
  val art: Observable<Art>
    get() {
      val source = current()
      Timber.d("get | source=$source")
      return source.getArt(defaultRealm)
    }

  fun nextArt(): Observable<Art> {
    // Advances first, so the art comes from the next source; the setter wraps to 0 after the last
    // one.
    index += 1
    val source = selection[index]
    Timber.d("next | source=$source")
    return source.nextArt(defaultRealm)
  }

  /**
   * Only ids in the current selection update; any other id gives an empty stream, and emitted
   * values are reduced to Unit.
   */
  fun update(id: String): Observable<Unit> = selection
    .firstOrNull { it.id == id }
    ?.update(defaultRealm)
    ?.map { }
    ?: Observable.empty()

  fun rescheduleSourceUpdate(id: String) {
    selection.find { it.id == id }?.let { rescheduleSourceUpdate(it) }
  }

  fun rescheduleSourceUpdate(source: ImageSource) {
    val extras = Bundle().apply {
      putString(sourceId, source.id)
    }
    // The window opens secondsUntilMidnight() seconds from now and stays open 3600 seconds more; a
    // value of 1800 gives 1800 to 5400.
    val windowStart = secondsUntilMidnight()
    val windowEnd = windowStart + 3600L
    Timber.d("rescheduleSourceUpdate | start=$windowStart, end=$windowEnd, id=${source.id}")
    // The source id is the tag, and setUpdateCurrent replaces a pending task with that tag instead
    // of adding another; the task is persisted and needs an unmetered network.
    val task = OneoffTask.Builder()
      .setService(SourceUpdateTask::class.java)
      .setTag(source.id)
      .setPersisted(true)
      .setExecutionWindow(windowStart, windowEnd)
      .setRequiredNetwork(Task.NETWORK_STATE_UNMETERED)
      .setRequiresCharging(false)
      .setUpdateCurrent(true)
      .setExtras(extras)
      .build()
    GcmNetworkManager.getInstance(ctx).schedule(task)
  }

  fun rescheduleSourceUpdates() {
    // Cancels first so sources dropped from the selection lose their tasks, then schedules one per
    // selected source.
    GcmNetworkManager.getInstance(ctx).cancelAllTasks(SourceUpdateTask::class.java)
    selection.forEach { rescheduleSourceUpdate(it) }
  }

  fun addLocalImage(uri: Uri, contentResolver: ContentResolver): Single<Unit> {
    // Clearing runs at call time, before subscription, so the previous local images are gone even
    // if the result is never subscribed.
    clearLocalImagesFromRealm()
    return Observable.just(true)
      .map { addLocalImageUri(uri, contentResolver) }
      .flatMap {
        all
          .firstOrNull { it.id == Local.id }
          .let {
            // Without a Local source, as below KitKat, the stream errors; toSingle needs exactly
            // one emission from the update.
            when (it) {
              is Local -> it.update(defaultRealm).map { }
              else -> Observable.error<Unit>(RuntimeException("Missing local source"))
            }
          }
      }.toSingle()
  }

  fun addLocalImages(clipData: ClipData, contentResolver: ContentResolver): Single<Unit> {
    clearLocalImagesFromRealm()
    return Observable.just(true)
      .map {
        // 0..itemCount-1 is empty when there are no items, so only the Local update runs.
        for (i in 0..(clipData.itemCount - 1)) {
          addLocalImageUri(clipData.getItemAt(i).uri, contentResolver)
        }
      }
      .flatMap {
        all
          .firstOrNull { it.id == Local.id }
          .let {
            when (it) {
              is Local -> it.update(defaultRealm).map { }
              else -> Observable.error<Unit>(RuntimeException("Missing local source"))
            }
          }
      }.toSingle()
  }

  private fun addLocalImageUri(uri: Uri, contentResolver: ContentResolver) {
    all
      .firstOrNull { it.id == Local.id }
      ?.let { source ->
        when (source) {
          is Local -> {
            // Keeps read access to the uri across restarts so the stored uri string stays usable.
            contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)

            val projection = arrayOf(OpenableColumns.DISPLAY_NAME)
            var fileName = ""
            val cursor = contentResolver.query(uri, projection, /* selection */ null,  /* selectionArgs */
              null,  /* sortOrder */
              null)!!
            // fileName stays empty when the query returns no row.
            if (cursor.moveToFirst()) {
              if (cursor.columnCount > 0) fileName = cursor.getString(0)
            }
            cursor.close()

            var inputStream: InputStream? = null
            try {
              inputStream = contentResolver.openInputStream(uri)
              val exif = ExifInterface(inputStream)
              val orientationEnum = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
              // Only the four plain rotations map to degrees; mirrored or transposed values fall
              // back to 0.
              val orientation = when (orientationEnum) {
                ExifInterface.ORIENTATION_NORMAL -> 0F
                ExifInterface.ORIENTATION_ROTATE_90 -> 90F
                ExifInterface.ORIENTATION_ROTATE_180 -> 180F
                ExifInterface.ORIENTATION_ROTATE_270 -> 270F
                else -> 0F
              }
              // Added only after the EXIF read succeeds; an IOException logs the error, skips this
              // uri and still closes the stream.
              source.arts.add(Art(Local.id, fileName, "", uri.toString(), orientation))

            } catch (e: IOException) {
              Timber.e(e)
            } finally {
              try {
                inputStream?.close()
              } catch (e: IOException) {
                Timber.e(e)
              }
            }
          }
          else -> Unit
        }
      }
  }

  /**
   * Empties the Local source's art list so a new pick replaces the previous local images rather
   * than extending them.
   */
  private fun clearLocalImagesFromRealm() {
    all
      .firstOrNull { it.id == Local.id }
      ?.let { source ->
        when (source) {
          is Local -> source.arts.clear()
        }
      }
  }
}
