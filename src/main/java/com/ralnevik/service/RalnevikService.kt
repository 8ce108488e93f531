/*
 * Produces filtered, cropped bitmaps of art from SourceService, each paired with shape, filter and
 * effect choices. nextImage advances all three services and then reads their selected values,
 * while getImage reads their preview values without advancing. Both go through download, which
 * caches http images in a single-file folder on the io scheduler. It then loads the file or the
 * raw url through Picasso with the shared HipsterTransformation.
 */
package com.ralnevik.service

import android.content.Context
import android.graphics.Bitmap

import com.ralnevik.model.Art
import com.ralnevik.model.RalnevikImage
import com.ralnevik.util.HASH
import com.squareup.picasso.Picasso

import java.io.File

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.Request

import okio.Okio

import rx.Observable
import rx.schedulers.Schedulers

import timber.log.Timber

@Singleton
class RalnevikService @Inject constructor(
        settingsService: SettingsService,
        val ctx: Context,
        val httpClient: OkHttpClient,
        val sourceService: SourceService,
        val shapeService: ShapeService,
        val filterService: FilterService,
        val effectService: EffectService,
        val picasso: Picasso
) {
    /**
     * One instance is reused; it reads the dim setting on every call, so dim changes apply without
     * rebuilding it.
     */
    private val transformation: HipsterTransformation = HipsterTransformation(settingsService::getDim)

    fun nextImage(size: Int) = nextImage(size, size)

    fun nextImage(width: Int, height: Int): Observable<RalnevikImage> {
        return sourceService.nextArt()
                .flatMap { art -> download(art, width, height) }
                .map { image ->
                    shapeService.next()
                    effectService.next()
                    filterService.next()
                    // The values are read after all three next() calls, so the image carries the
                    // advanced choices.
                    RalnevikImage(image, shapeService.selected, filterService.selected, effectService.selected)
                }
                .doOnNext { image ->
                    Timber.d("next | image=$image")
                }
    }

    fun getImage(size: Int) = getImage(size, size)

    fun getImage(width: Int, height: Int): Observable<RalnevikImage> {
        return sourceService.art
                .flatMap { art -> download(art, width, height) }
                .map { image ->
                    RalnevikImage(image, shapeService.preview, filterService.preview, effectService.preview)
                }
                .doOnNext { image ->
                    Timber.d("get | image=$image")
                }
    }

    /**
     * Errors are wrapped with the url and size, and retry(1) resubscribes once, repeating the
     * whole fetch and load.
     */
    private fun download(art: Art, width: Int, height: Int): Observable<Bitmap> {
        return Observable.just(art)
                .observeOn(Schedulers.io())
                .map {

                    val folder = File(ctx.cacheDir, "ralnevik")
                    if (!folder.exists()) {
                        Timber.v("mkdirs")
                        folder.mkdirs()
                    }

                    var path: String? = null
                    var filename: String? = null
                    try {
                        val file: File
                        // Only urls starting with "http" are downloaded; any other url goes to
                        // Picasso unchanged as the path.
                        if (it.imageUrl.startsWith("http")) {
                            // Naming the file by the url's SHA-1 maps a repeated url to the same
                            // cached file.
                            filename = HASH.sha1(it.imageUrl)
                            file = File(folder, filename)
                            if (!file.exists()) {
                                Timber.d("download ${it.imageUrl} to file=${file.toURI()}")
                                // The empty file exists before its body is written, so a failed
                                // download leaves a file that the catch must delete. Otherwise a
                                // later call would take a partial file as cached.
                                file.createNewFile()

                                val request = Request.Builder().url(it.imageUrl).build()
                                val pictureDownload = httpClient.newCall(request).execute()
                                // A null body throws here and is handled by the catch like any
                                // other failure.
                                val body = pictureDownload.body()!!
                                val source = body.source()
                                val sink = Okio.buffer(Okio.sink(file))

                                try {
                                    sink.writeAll(source)
                                } finally {
                                    source.close()
                                    sink.close()
                                }

                                // only the latest download stays in the cache
                                folder.list()
                                        .filter { it != filename }
                                        .forEach {
                                            // After this loop the folder holds only the file just
                                            // downloaded.
                                            File(folder, it).delete();
                                            Timber.d("deleted | file=$it ")
                                        }
                            } else {
                                Timber.d("${it.imageUrl} is cached")
                            }

                            path = file.toURI().toString()
                        } else {
                            path = it.imageUrl
                        }

                        Timber.v("path=$path")

                        // get() loads synchronously, which Picasso allows off the main thread, as
                        // this map runs on the io scheduler.
                        picasso.load(path)
                                .apply {
                                    config(Bitmap.Config.ARGB_8888)
                                    // A -1 width or height means no target size. The image is then
                                    // cropped to 1920x1080, and onlyScaleDown keeps smaller images
                                    // from being enlarged.
                                    if (width != -1 && height != -1)
                                        resize(width, height)
                                    else
                                        resize(1920, 1080).onlyScaleDown()

                                    centerCrop()
                                    rotate(it.rotation)
                                    transform(transformation)
                                }
                                .get()
                    } catch (ex: Exception) {
                        // The file is deleted even when it was already cached and Picasso failed,
                        // so the retry downloads it again.
                        if (filename != null) {
                            File(folder, filename).delete()
                        }
                        throw RuntimeException("failed to fetch image | url=${it.imageUrl}, w=$width, h=$height", ex)
                    }
                }
                .retry(1)
    }

}
