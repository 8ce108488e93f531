/*
 * Turns libGDX gestures on the wallpaper into actions. A double tap opens MainActivity, and with
 * forced scrolling on, pans move a clamped 0..1 offset and flings snap it to a page boundary
 * through a short animation. Two settings subscriptions keep the page count and force-scroll state
 * current until dispose() releases them. screen must be set before any pan or fling. Both gestures
 * are ignored while the activity is visible or offsetUpdatedWorking is true.
 */
package com.ralnevik.wallpaper

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.animation.DecelerateInterpolator
import com.badlogic.gdx.input.GestureDetector
import com.ralnevik.android.activity.MainActivity
import com.ralnevik.event.SettingsEvent
import com.ralnevik.service.RuntimeConfig
import com.ralnevik.service.SettingsService
import javax.inject.Inject
import rx.Subscription

class GestureSupport @Inject constructor(
        private val ctx: Context,
        private val settingsService: SettingsService,
        private val runtimeConfig: RuntimeConfig,
        private val handler: Handler
) : GestureDetector.GestureAdapter() {
    lateinit var screen: LiveWallpaperScreen

    private val subPages: Subscription
    private val subForceScroll: Subscription
    private var compatValueAnimator: ValueAnimator? = null

    var offsetUpdatedWorking = false

    // pixels
    var width = 0f
    var height = 0f

    private var offsetX = 0f
    private var compatMode = settingsService.getForceScrollEnabled()
    private var numOfPages = 0f

    init {
        // Stores the page count minus one, the number of gaps between pages, but a single page
        // stays one. For five pages numOfPages is 4, and each page spans 0.25 of the offset.
        subPages = SettingsEvent.NumberOfPages.changes().subscribe { numberOfPages ->
            numOfPages = settingsService.getNumberOfPages().let { if (it == 1) it else it - 1 }.toFloat()
        }

        subForceScroll = SettingsEvent.ForceScroll.changes().subscribe { force -> compatMode = settingsService.getForceScrollEnabled() }

        numOfPages = settingsService.getNumberOfPages().let { if (it == 1) it else it - 1 }.toFloat()
    }

    override fun tap(x: Float, y: Float, count: Int, button: Int): Boolean {
        // Only a double tap, with the setting enabled and the activity hidden, is consumed; other
        // taps pass on.
        if (count == 2 && settingsService.getDoubleTapEnabled() && !runtimeConfig.isActivityVisible) {
            ctx.startActivity(
                    Intent(ctx, MainActivity::class.java)
                            .putExtra("DoubleTapped", true)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            return true
        } else {
            return false
        }
    }

    override fun pan(x: Float, y: Float, dx: Float, dy: Float): Boolean {
        if (isActive()) {
            // Drags are scaled by screen width and page gaps: with width 1000 and 4 gaps, a 250 px
            // pan moves the offset by 0.0625.
            offsetX += dx / width / numOfPages

            if (offsetX > 1f) {
                offsetX = 1f
            } else if (offsetX < 0f) {
                offsetX = 0f
            }

            screen.setOffset(offsetX, 1f / numOfPages)
        }

        return false
    }

    override fun fling(vx: Float, vy: Float, button: Int): Boolean {
        if (isActive()) {
            // Rightward velocity snaps to the next boundary, otherwise to the current one: with
            // step 0.25 and offset 0.6, vx>0 gives 0.75, otherwise 0.5.
            fling((if (vx > 0) (offsetX - offsetX % (1f / numOfPages) + (1f / numOfPages)) else offsetX - offsetX % (1f / numOfPages))
                    .let { if (it < 0) 0f else if (it > 1) 1f else it })
        }

        return false
    }

    fun detector(): GestureDetector {
        return GestureDetector(this)
    }

    fun dispose() {
        subPages.unsubscribe()
        subForceScroll.unsubscribe()
    }

    private fun isActive(): Boolean {
        val active = !runtimeConfig.isActivityVisible && compatMode && !offsetUpdatedWorking

        // a new gesture stops a still running snap animation
        if (!runtimeConfig.isActivityVisible && !offsetUpdatedWorking && compatValueAnimator?.isRunning ?: false) {
            handler.post {
                compatValueAnimator?.cancel()
            }
        }

        return active
    }

    private fun fling(to: Float) {
        compatValueAnimator = ValueAnimator.ofFloat(offsetX, to)
                .apply {
                    duration = 150

                    addUpdateListener {
                        offsetX = it.animatedValue as Float
                        screen.setOffset(offsetX, 1f / numOfPages)
                    }

                    interpolator = DecelerateInterpolator()
                }

        // The animator is started on the handler's thread, since a ValueAnimator needs a Looper
        // thread to run.
        handler.post { compatValueAnimator?.start() }
    }
}
