/*
 * Turns new-picture commands into wallpaper textures. Each NewPictureCmd is paired with a network
 * state, debounced, and filtered by connectivity and the wifi-only setting. An image is then
 * fetched on the io scheduler and converted by texture() into three textures: background, filtered
 * overlay and mask. Texture uploads run on the GDX main loop scheduler and bitmap drawing runs on
 * the computation scheduler. A failed fetch posts FinishedEvent.Failure and drops only that item,
 * so the stream keeps running.
 */
package com.ralnevik.wallpaper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.opengl.GLES20
import android.opengl.GLUtils

import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.ralnevik.R
import com.ralnevik.event.FinishedEvent
import com.ralnevik.event.InfoTextChangedCmd
import com.ralnevik.event.LoadingEvent
import com.ralnevik.event.NetworkState
import com.ralnevik.event.NewPictureCmd
import com.ralnevik.model.Effect
import com.ralnevik.model.RalnevikImage
import com.ralnevik.model.RalnevikTexture
import com.ralnevik.service.RalnevikService
import com.ralnevik.service.SchedulerService
import com.ralnevik.service.SettingsService
import com.ralnevik.service.WearService

import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Singleton

import org.greenrobot.eventbus.EventBus

import rx.Observable
import rx.schedulers.Schedulers

import timber.log.Timber

@Singleton
class ImageLoader @Inject constructor(
        val ctx: Context,
        val schedulerService: SchedulerService,
        val settingsService: SettingsService,
        val ralnevikService: RalnevikService,
        val wearService: WearService,
        val eventBus: EventBus) {

    fun images(size: Int, isLandscape: Boolean): Observable<RalnevikTexture> {
        return NewPictureCmd.observe()
                .flatMap { cmd -> NetworkState.observe().take(1).map { Trigger(cmd, it) } }
                .debounce(250, TimeUnit.MILLISECONDS)
                .doOnNext { Timber.d("$it") }
                .filter({
                    val cmd = it.cmd
                    val networkState = it.state
                    (cmd == NewPictureCmd.Reload || networkState != NetworkState.Disconnected).apply {
                        if (networkState == NetworkState.Disconnected) {
                            Timber.d("network state=disconnected")
                        }
                        if (!this) {
                            val msg = ctx.getString(R.string.error_no_internet)
                            eventBus.post(InfoTextChangedCmd(msg))
                        }
                    }
                })
                .filter({
                    val cmd = it.cmd
                    val networkState = it.state
                    (backgroundUpdateOnlyOnWifi(cmd, networkState)).apply {
                        if (!this) Timber.d("background update on mobile network is disabled")
                    }
                })
                .doOnNext {
                    val cmd = it.cmd
                    // Only Random commands reschedule the next periodic update.
                    if (cmd is NewPictureCmd.Random) {
                        // reschedule next job
                        schedulerService.rescheduleWallpaperUpdate()
                    }
                }
                .doOnNext { eventBus.postSticky(LoadingEvent) }
                .observeOn(Schedulers.io())
                .flatMap {
                    // Reload calls getImage and every other command calls nextImage; catchError
                    // turns a failure into an empty result for that trigger.
                    if (it.cmd == NewPictureCmd.Reload) {
                        catchError(ralnevikService.getImage(size))
                    } else {
                        catchError(ralnevikService.nextImage(size))
                    }
                }
                .doOnNext { Timber.d("finished loading image=$it") }
                .flatMap { texture(it, isLandscape) }
                .doOnNext { Timber.d("finished creating texture") }
                .doOnNext { wearService.sendWallpaperRefreshRequest() }
    }

    /**
     * The three vars are written inside doOnNext steps and read in the final map. The !!
     * assertions hold because each step runs in order for the single item. The same bitmap is
     * reused: it is uploaded as is, redrawn by filter and uploaded again, then cleared and masked
     * by mask and uploaded a third time, so the order of steps matters.
     */
    private fun texture(image: RalnevikImage, isLandscape: Boolean): Observable<RalnevikTexture> {
        var backgroundTexture: Texture? = null
        var filterTexture: Texture? = null
        var maskRegion: TextureRegion? = null
        return Observable.just(image)
                .observeOn(GdxSchedulers.mainLoopScheduler())
                .doOnNext { backgroundTexture = createTexture(it.bitmap) }
                .observeOn(Schedulers.computation())
                .doOnNext { filter(it) }
                .observeOn(GdxSchedulers.mainLoopScheduler())
                .doOnNext { filterTexture = createTexture(it.bitmap) }
                .observeOn(Schedulers.computation())
                .doOnNext { mask(image, isLandscape) }
                .observeOn(GdxSchedulers.mainLoopScheduler())
                .doOnNext { maskRegion = TextureRegion(createTexture(it.bitmap)) }
                .doOnNext { it.bitmap.recycle() } // cleanup bitmap
                .map { RalnevikTexture(backgroundTexture!!, filterTexture!!, maskRegion!!) }
    }

    /**
     * Draws onto the image's own bitmap, so the result replaces its pixels. When the overlay is
     * disabled nothing changes, and the filter texture repeats the background.
     */
    private fun filter(image: RalnevikImage) {
        if (settingsService.getOverlayEnabled()) {
            val canvas = Canvas(image.bitmap)
            val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            bitmapPaint.colorFilter = image.filter.get()
            // A Random effect with no current choice stays as Random and falls through to the else
            // branch, which draws the untransformed bitmap.
            val newEffect = image.effect.let { effect ->
                if (effect is Effect.Random) { // use the current choice of a random effect
                    when (effect.current) {
                        null -> effect
                        else -> effect.current as Effect
                    }
                } else {
                    effect
                }
            }
            when (newEffect) {
                // For a 1000×800 bitmap, the transformed image is drawn at (-100, -80).
                Effect.zoom -> canvas.drawBitmap(newEffect.transform(image.bitmap),
                        Math.round(image.bitmap.width * -0.1f).toFloat(),
                        Math.round(image.bitmap.height * -0.1f).toFloat(), bitmapPaint)
                Effect.flip -> canvas.drawBitmap(newEffect.transform(image.bitmap),
                        0f, 0f, bitmapPaint)
                Effect.mirror -> canvas.drawBitmap(newEffect.transform(image.bitmap),
                        0f, 0f, bitmapPaint)
                // For a 1000×800 bitmap, the transformed image is drawn at (50, 40).
                Effect.shrink -> canvas.drawBitmap(newEffect.transform(image.bitmap),
                        Math.round(image.bitmap.width * 0.05f).toFloat(),
                        Math.round(image.bitmap.height * 0.05f).toFloat(), bitmapPaint)
                Effect.blur -> canvas.drawBitmap(newEffect.transform(image.bitmap),
                        0f, 0f, bitmapPaint)
                Effect.pixel -> canvas.drawBitmap(newEffect.transform(image.bitmap),
                        0f, 0f, bitmapPaint)
                else -> canvas.drawBitmap(image.bitmap, 0f, 0f, bitmapPaint)
            }
        }
    }

    private fun mask(image: RalnevikImage, isLandscape: Boolean) {
        if (settingsService.getOverlayEnabled()) {
            val canvas = Canvas(image.bitmap)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            // CLEAR mode wipes the whole bitmap to transparent before the shape is drawn.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            canvas.drawPaint(paint)
            val canvasWidth = image.bitmap.width
            val canvasHeight = image.bitmap.width
            // This is 0.18 in landscape and null otherwise.
            val animationFraction = 0.18f.takeIf { isLandscape }
            val value = image.shape.elements(canvasHeight, canvasWidth, animationFraction)
            // paths and paints are paired by index, so paints must have at least as many entries
            // as paths.
            for (i in 0..value.paths.size - 1) {
                canvas.drawPath(value.paths[i], value.paints[i])
            }
        }
    }

    /**
     * Random and Reload always pass. Any other command passes only on Wifi or when wifi-only is
     * off; for example, a non-Random command on mobile data with wifi-only set returns false.
     */
    private fun backgroundUpdateOnlyOnWifi(cmd: NewPictureCmd,
                                           networkState: NetworkState): Boolean {
        return (cmd == NewPictureCmd.Random
                || cmd == NewPictureCmd.Reload
                || networkState == NetworkState.Wifi
                || !settingsService.isWifiOnly())
    }

    private fun <T> catchError(source: Observable<T>): Observable<T> {
        // Clears the sticky LoadingEvent posted before the fetch and reports failure. It returns
        // empty so the outer flatMap is not terminated.
        return source.onErrorResumeNext {
            Timber.w(it, "failed to generate new image")
            eventBus.removeStickyEvent(LoadingEvent::class.java)
            val msg = ctx.getString(R.string.error_generate_failed)
            eventBus.post(FinishedEvent.Failure(msg))
            Observable.empty()
        }
    }

    companion object {
        /**
         * Allocates an empty RGBA8888 texture of the bitmap's size, binds its handle and uploads
         * the bitmap into mip level 0 with linear filtering. The GL calls need the GL context
         * thread, which is why callers run it on the main loop scheduler.
         */
        fun createTexture(bitmap: Bitmap): Texture {
            val tmpTexture = Texture(bitmap.width, bitmap.height, Pixmap.Format.RGBA8888)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tmpTexture.textureObjectHandle)
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
            tmpTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)
            return tmpTexture
        }
    }

}
