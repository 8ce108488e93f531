/*
 * Runs a libGDX live wallpaper as a Game that hosts one LiveWallpaperScreen and feeds it gestures,
 * gyro tilt, launcher scroll offsets and loaded images. create builds the screen and wires up
 * input, settings subscriptions and the event bus. resize restarts image loading at a texture size
 * derived from the screen, and dispose tears all of it down. Settings changes re-read
 * SettingsService to toggle rotation, continuous rendering and the gyro stream. wallpaperScreen is
 * lateinit, so every callback that touches it relies on create having run first.
 */
package com.ralnevik.wallpaper

import com.badlogic.gdx.Application
import com.badlogic.gdx.Game
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.android.AndroidWallpaperListener
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.utils.BufferUtils
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.event.DimCmd
import com.ralnevik.event.FinishedEvent
import com.ralnevik.event.LoadingEvent
import com.ralnevik.event.NewPictureCmd
import com.ralnevik.event.SettingsEvent
import com.ralnevik.service.SettingsService

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import rx.Subscription
import rx.subscriptions.CompositeSubscription

import timber.log.Timber

class LiveWallpaper : Game(), AndroidWallpaperListener {
    @Inject lateinit var gestureSupport: GestureSupport

    @Inject lateinit var gyroSupport: GyroSupport

    @Inject lateinit var imageLoader: ImageLoader

    @Inject lateinit var eventBus: EventBus

    @Inject lateinit var settingsService: SettingsService

    private lateinit var wallpaperScreen: LiveWallpaperScreen

    private var width: Int = 0
    private var height: Int = 0
    /**
     * Holds the settings-change subscriptions from create so dispose can cancel them together.
     */
    private val eventSubs = CompositeSubscription()
    private var updateSub: Subscription? = null
    private var sensorSub: Subscription? = null

    init {
        // Injection runs in the constructor, so the @Inject fields are set before create reads
        // them.
        RalnevikComponentInjector.instance.inject(this)
    }

    @Subscribe
    fun onEvent(cmd: DimCmd) {
        wallpaperScreen.dim(cmd.reverse)
    }

    override fun create() {
        Timber.d("create")
        Gdx.app.setLogLevel(Application.LOG_NONE)
        wallpaperScreen = LiveWallpaperScreen()
        setScreen(wallpaperScreen)

        gestureSupport.screen = wallpaperScreen
        Gdx.app.input.inputProcessor = gestureSupport.detector()

        eventSubs.add(SettingsEvent.Rotation.changes().subscribe { updateRotationSettings() })
        eventSubs.add(SettingsEvent.LiveWallpaper.changes().subscribe { updateLiveWallpaperSettings() })

        updateRotationSettings()
        updateLiveWallpaperSettings()

        eventBus.register(this)
    }

    override fun resize(newWidth: Int, newHeight: Int) {
        super.resize(newWidth, newHeight)

        // Only a real size change restarts loading; a repeated resize with the same dimensions
        // keeps the current image stream.
        if (width != newWidth || height != newHeight) {
            width = newWidth
            height = newHeight

            gestureSupport.width = width.toFloat()
            gestureSupport.height = height.toFloat()

            val textureSize = calculateTextureSize(width, height)
            "resize | textureSize=$textureSize".let { Timber.d(it) }

            // Cancels the previous loader so images requested for an old size are not applied
            // after the new stream starts.
            updateSub?.unsubscribe()

            // The second argument is true in landscape. Each image is applied to the screen, then
            // the sticky LoadingEvent is cleared and Success is posted; errors are only logged.
            updateSub = imageLoader.images(textureSize, newWidth > newHeight)
                .flatMap { wallpaperScreen.update(it) }
                .doOnNext {
                    eventBus.removeStickyEvent(LoadingEvent::class.java)
                    eventBus.post(FinishedEvent.Success)
                }
                .subscribe({}, { Timber.e(it) })

            NewPictureCmd.reload()
        }
    }

    override fun iconDropped(x: Int, y: Int) {

    }

    override fun offsetChange(xo: Float, yo: Float, xos: Float, yos: Float, xpo: Int, ypo: Int) {
        // An offset other than 0 or 0.5 means the launcher reports real scroll offsets
        if (!gestureSupport.offsetUpdatedWorking && xo != 0f && xo != 0.5f) {
            gestureSupport.offsetUpdatedWorking = true
        }

        // Offsets are forwarded even before the launcher is known to send real scroll values.
        wallpaperScreen.setOffset(xo, xos)
    }

    override fun previewStateChange(isPreview: Boolean) {
        "previewStateChange | isPreview=$isPreview".let { Timber.d(it) }
        NewPictureCmd.reload()
    }

    override fun dispose() {
        super.dispose()

        eventSubs.unsubscribe()
        updateSub?.unsubscribe()
        sensorSub?.unsubscribe()

        eventBus.unregister(this)

        wallpaperScreen.dispose()
        gestureSupport.dispose()

    }

    private fun updateRotationSettings() {
        val enabled = settingsService.getRotationEnabled()
        // Rotate-on-each-scroll is forced off whenever rotation itself is disabled.
        wallpaperScreen.setRotationEnabled(enabled, enabled && settingsService.getRotateOnEachScroll())
    }

    private fun updateLiveWallpaperSettings() {
        val enabled = settingsService.getLiveWallpaperEnabled()
        // With live mode off, libGDX renders only on request instead of every frame.
        Gdx.graphics.isContinuousRendering = enabled
        wallpaperScreen.setLiveWallpaperEnabled(enabled)

        // Dropping the old gyro subscription first keeps re-applied settings from stacking
        // duplicate tilt streams.
        sensorSub?.unsubscribe()
        if (enabled) {
            sensorSub = gyroSupport.values().subscribe { wallpaperScreen.tilt(it) }
        }
    }

    companion object {
        private fun maxTextureSize(): Int {
            val buffer = BufferUtils.newIntBuffer(16)
            Gdx.gl.glGetIntegerv(GL20.GL_MAX_TEXTURE_SIZE, buffer)
            // Only the first slot of the buffer is read.
            return buffer.get(0)
        }

        // Largest even size below 70% of the longer screen side, capped by the GL limit
        private fun calculateTextureSize(width: Int, height: Int): Int {
            var textureSize = 2
            val biggestDimen = (Math.max(width, height) * 0.7).toInt()

            // For 1920x1080, biggestDimen is 1344 and the loop stops at 1342, because 1344 is not
            // below 1344; if biggestDimen is 4 or less, the result stays 2.
            while (textureSize + 2 < biggestDimen) {
                textureSize += 2
            }

            val maxTexSize = maxTextureSize()
            "maxTextureSize=$maxTexSize".let { Timber.d(it) }

            // The GL limit wins whenever the computed size exceeds it.
            return if (textureSize <= maxTexSize) textureSize else maxTexSize
        }
    }
}
