/*
 * Draws a wallpaper with libGDX in three passes: a mask written only into the alpha channel, a
 * background written only into color, and a filter blended by the alpha the mask left behind.
 * Scroll offset, tilt and rotation settings move or spin these layers, and each change asks for a
 * redraw. A texture swap runs as an Rx chain: fadeOut plays the shared animator from 1 to 0, the
 * texture is replaced, then fadeIn reverses the animator back to 1. setOffset depends on ratio,
 * which only resize sets, and the batch gets the camera projection only in resize.
 */
package com.ralnevik.wallpaper

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Handler

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Screen
import com.badlogic.gdx.graphics.Camera
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.PerspectiveCamera
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.utils.viewport.FillViewport
import com.badlogic.gdx.utils.viewport.Viewport
import com.belvelor.animation.AbstractAnimatorListener
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.model.RalnevikTexture

import javax.inject.Inject

import rx.Emitter
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

import timber.log.Timber

class LiveWallpaperScreen : Screen {

    @Inject lateinit var handler: Handler

    // Mask, background and filter: three draws per frame
    private val spriteBatch = SpriteBatch(3)
    /**
     * Shared by fadeOut, which starts it from 1 to 0, and fadeIn, which reverses it from 0 to 1;
     * each update writes dim.
     */
    private val animator = ValueAnimator.ofFloat(1f, 0f)
    private val camera: Camera
    private val viewport: Viewport

    private val canvasSize = 20f
    private val halfCanvasSize = canvasSize / 2f
    /**
     * 23 units, so the live canvas spans -11.5 to 11.5 before tilt, against -10 to 10 for the
     * static one.
     */
    private val liveCanvasSize = canvasSize + 3f
    private val halfLiveCanvasSize = liveCanvasSize / 2f

    private val eyeDistancePortrait = 10f
    private val eyeDistanceLandscape = 5f

    /**
     * Long side over short side, so never below 1; 1080x1920 gives about 1.778.
     */
    private var ratio = 0f
    private var isLandscape = false
    private var offset = 0f
    /**
     * Used as the batch alpha for all three layers, so 0 hides the image and 1 shows it fully.
     */
    private var dim = 0f
    private var tiltX = 0f
    private var tiltY = 0f
    private var rotateDegrees = 0f
    private var pages = 0

    private var rotationEnabled = false
    private var liveWallpaperEnabled = false
    private var rotateOnEachScroll = false

    private var texture: RalnevikTexture? = null

    init {
        // Injection runs first so handler is set before dim can post to it.
        RalnevikComponentInjector.instance.inject(this)
        animator.addUpdateListener {
            dim = it.animatedValue as Float
            Gdx.graphics.requestRendering()
        }
        animator.duration = 500

        val width = Gdx.graphics.width
        val height = Gdx.graphics.height
        val w = width.toFloat()
        val h = height.toFloat()

        camera = PerspectiveCamera(90f, w, h)
        camera.lookAt(0f, 0f, 0f)
        camera.position.set(0f, 0f, getEyeDistance())
        camera.near = -1f
        camera.far = canvasSize + 1f
        camera.update()

        viewport = FillViewport(w, h, camera)
        viewport.update(width, height)
    }

    fun update(newTexture: RalnevikTexture): Observable<Unit> {
        return fadeOut()
            .doOnNext { texture = newTexture }
            .flatMap { fadeIn() }
    }

    fun setOffset(offsetPercent: Float, offsetStep: Float) {
        if (offsetPercent.isNaN() || offsetStep.isNaN()) return

        // For 1080x1920, 20 / 1.778 = 11.25 and (20 - 11.25) / 2 = 4.375, so offsetPercent 0 gives
        // 4.375, 0.5 gives 0 and 1 gives -4.375; landscape divides by 8 instead of 2.
        val offsetRange = (canvasSize - (canvasSize / ratio)) / if (isLandscape) 8 else 2
        offset = offsetRange - (offsetRange * 2 * offsetPercent)

        // offsetStep 0.25 gives 4 pages, so at offsetPercent 0.25 per-scroll rotation is 0.25 * 4
        // * 360 = 360 degrees (one turn per page), against 90 otherwise.
        pages = Math.round(1 / offsetStep)
        if (rotateOnEachScroll) rotateDegrees = offsetPercent * pages * 360
        else rotateDegrees = offsetPercent * 360

        Gdx.graphics.requestRendering()
    }

    fun dim(reverse: Boolean) {
        // Returns early when dim is already near the target: within 0.01 of 0.15 when dimming, or
        // within 0.1 of 1 when brightening.
        if (!reverse && this.dim < 0.16f && this.dim > 0.14) return
        if (reverse && this.dim < 1.1f && this.dim > 0.9) return
        val value = if (reverse) 0.15f else 1f
        val target = if (!reverse) 0.15f else 1f

        // A new animator is made on each call, separate from the fade animator, and it starts from
        // the fixed value rather than the current dim.
        val anim = ValueAnimator.ofFloat(value, target).setDuration(300).apply {
            addUpdateListener {
                this@LiveWallpaperScreen.dim = it.animatedValue as Float
                Gdx.graphics.requestRendering()
            }
        }

        // Started through the injected handler, so the animation runs on that handler's looper.
        handler.post { anim.start() }
    }

    fun tilt(values: Array<Float>) {
        // Needs at least two values. No redraw is requested here, so the tilt shows on the next
        // render.
        this.tiltX = values[0]
        this.tiltY = values[1]
    }

    private fun fadeOut(): Observable<Unit> =
        Observable.create<Unit>(Action1 {
            // When dim is already 0 the fade is skipped and the stream emits at once.
            if (dim > 0f) {
                animator.addListener(object : AbstractAnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        it.onNext(Unit)
                        it.onCompleted()
                    }
                })

                animator.start()
            } else {
                it.onNext(Unit)
                it.onCompleted()
            }

        }, Emitter.BackpressureMode.DROP)
            .doOnSubscribe {
                // Runs before the create block, so any running fade is stopped and earlier
                // listeners are cleared before this subscription adds its own.
                animator.cancel()
                animator.removeAllListeners()
            }
            .doOnUnsubscribe { animator.removeAllListeners() }
            .subscribeOn(AndroidSchedulers.mainThread())

    private fun fadeIn(): Observable<Unit> =
        Observable.create<Unit>(Action1 {
            // Exact comparison; a finished fadeOut leaves the animator's final value of 0 in dim.
            if (dim == 0f) {
                animator.addListener(object : AbstractAnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        it.onNext(Unit)
                        it.onCompleted()
                    }
                })

                animator.reverse()
            } else {
                it.onNext(Unit)
                it.onCompleted()
            }

        }, Emitter.BackpressureMode.DROP)
            .doOnSubscribe {
                animator.cancel()
                animator.removeAllListeners()
            }
            .doOnUnsubscribe { animator.removeAllListeners() }
            .subscribeOn(AndroidSchedulers.mainThread())

    override fun render(delta: Float) {
        draw()
    }

    override fun resize(width: Int, height: Int) {
        Timber.d("resize - width: %s, height: %s", width, height)
        // Uses the same long-over-short formula in both orientations, so rotating the screen keeps
        // ratio the same.
        ratio = if (height > width) height.toFloat() / width else width.toFloat() / height
        isLandscape = width > height

        // Landscape moves the eye to 5 units, portrait to 10, and the camera must be updated
        // before its combined matrix is copied.
        camera.position.set(0f, 0f, getEyeDistance())
        camera.update()

        viewport.setWorldSize(width.toFloat(), height.toFloat())
        viewport.update(width, height)
        // This is the only place the batch takes the camera projection.
        spriteBatch.projectionMatrix = camera.combined

        Gdx.graphics.requestRendering()
    }

    override fun show() = Timber.d("show")

    override fun pause() = Timber.d("pause")

    override fun resume() = Timber.d("resume")

    override fun hide() = Timber.d("hide")

    override fun dispose() {
        Timber.d("dispose")
        spriteBatch.dispose()
    }

    fun setRotationEnabled(enabled: Boolean, onEach: Boolean) {
        rotationEnabled = enabled
        rotateOnEachScroll = onEach
    }

    fun setLiveWallpaperEnabled(enabled: Boolean) {
        liveWallpaperEnabled = enabled
    }

    private fun draw() {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT or GL20.GL_DEPTH_BUFFER_BIT)

        spriteBatch.begin()

        texture?.let {
            // The dim alpha tints every pass, so fading affects mask, image and filter together.
            spriteBatch.setColor(1f, 1f, 1f, dim)

            // Mask
            Gdx.gl.glColorMask(false, false, false, true)
            // ONE, ZERO copies the mask's alpha straight into the destination, and the color mask
            // keeps RGB untouched. The rotated draw turns the 30x30 quad about its own centre, at
            // origin 15, 15.
            spriteBatch.setBlendFunction(GL20.GL_ONE, GL20.GL_ZERO)
            if (rotationEnabled) {
                spriteBatch.draw(it.mask, -15f, -15f, 15f, 15f, 30f, 30f, 1f, 1f, rotateDegrees)
            } else {
                spriteBatch.draw(it.mask, -15f, -15f, 30f, 30f)
            }
            // Each flush sends its pass with the blend and color mask set for it; without it the
            // batch could merge passes under the last state.
            spriteBatch.flush()

            val drawPosX = getDrawPosX()
            val drawPosY = getDrawPosY()
            val canvasSize = getCanvasSize()

            // Image
            Gdx.gl.glColorMask(true, true, true, false)
            // Replaces the color with the image scaled by its alpha, while the alpha channel stays
            // locked so the mask survives.
            spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ZERO)
            spriteBatch.draw(it.background, drawPosX, drawPosY, canvasSize, canvasSize)
            spriteBatch.flush()

            // Filter
            spriteBatch.setBlendFunction(GL20.GL_DST_ALPHA, GL20.GL_ONE_MINUS_DST_ALPHA)
            // DST_ALPHA weights the filter by the mask's alpha, and ONE_MINUS_DST_ALPHA keeps the
            // image where the mask is transparent.
            spriteBatch.draw(it.filter, drawPosX, drawPosY, canvasSize, canvasSize)
            spriteBatch.flush()
        }

        spriteBatch.end()
    }


    private fun getDrawPosX() = when (liveWallpaperEnabled) {
        // With live mode, offset 0 and tiltX 1, x = -11.5 + 0 + 1 = -10.5.
        true -> -halfLiveCanvasSize + offset + getTiltX()
        false -> -halfCanvasSize + offset
    }

    private fun getDrawPosY() = when (liveWallpaperEnabled) {
        true -> -halfLiveCanvasSize + getTiltY()
        false -> -halfCanvasSize
    }

    private fun getCanvasSize() = when (liveWallpaperEnabled) {
        true -> liveCanvasSize
        false -> canvasSize
    }

    private fun getEyeDistance() = if (isLandscape) eyeDistanceLandscape else eyeDistancePortrait

    /**
     * Landscape swaps the tilt axes, with x taken from the negated tiltY.
     */
    private fun getTiltX() = if (isLandscape) -tiltY else tiltX

    private fun getTiltY() = if (isLandscape) tiltX else tiltY

}
