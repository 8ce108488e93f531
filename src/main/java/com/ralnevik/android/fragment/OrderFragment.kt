/*
 * Shows a preview of the current wallpaper printed on a shirt and lets the user subscribe with an
 * email address. onCreateView binds the views, hides the preview and waits for a pre-draw with a
 * measured height. Then loadImages places the wallpaper between two shirt layers, fits the result
 * to the view and fades it in. onSubscribeClick checks the address, disables the button while the
 * request runs, and reports each outcome as an InfoTextChangedCmd on the shared event bus. Success
 * or a SaveSettingsCmd pops the back stack. Bus registration lasts from onCreateView to
 * onDestroyView, while DimCmd posts bracket the resumed period.
 */
package com.ralnevik.android.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.media.ThumbnailUtils
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.belvelor.core.safeAsyncIo
import com.belvelor.view.widget.RoundedCornerDrawable
import com.ralnevik.R
import com.ralnevik.android.activity.MainActivity
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.event.DimCmd
import com.ralnevik.event.InfoTextChangedCmd
import com.ralnevik.event.SaveSettingsCmd
import com.ralnevik.service.BitmapService
import com.ralnevik.service.TShirtService

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import timber.log.Timber

/**
 * Fragment used to Order photoshirt
 */
class OrderFragment : BaseFragment() {
    @Inject
    lateinit var bitmapService: BitmapService
    @Inject
    lateinit var shirtService: TShirtService
    @Inject
    lateinit var eventBus: EventBus

    @BindView(R.id.iv_order_shirt)
    lateinit var shirtImage: ImageView

    @BindView(R.id.fl_order_subscribe)
    lateinit var subscribeText: FrameLayout

    @BindView(R.id.et_order_email)
    lateinit var orderInput: EditText

    private fun isValidEmail(target: CharSequence): Boolean {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

    /**
     * Delivered only between onCreateView and onDestroyView, the span in which the fragment is
     * registered.
     */
    @Subscribe
    fun onEvent(cmd: SaveSettingsCmd) {
        requireFragmentManager().popBackStack()
    }

    @OnClick(R.id.fl_order_subscribe)
    fun onSubscribeClick() {
        // The text is not trimmed, so leading or trailing spaces make an otherwise valid address
        // fail the full-match check.
        val email: String = orderInput.text.toString()

        if (isValidEmail(email)) {
            // Disabled so repeated taps cannot start parallel requests; doOnTerminate enables it
            // again after either an error or completion.
            subscribeText.isEnabled = false
            shirtService.subscribe(email)
                    .safeAsyncIo(this)
                    .doOnTerminate { subscribeText.isEnabled = true }
                    .subscribe(
                            { },
                            {
                               // On failure the error is logged and a network error text is shown,
                               // and the fragment stays open so the user can try again.
                               Timber.e(it)
                                val title = getString(R.string.order_network_error)
                                eventBus.post(InfoTextChangedCmd(title))
                            },
                            {
                                // Success is taken from completion, not from onNext, so a stream
                                // that completes without emitting still confirms and closes the
                                // fragment.
                                val title = getString(R.string.order_subscribe_confirm)
                                eventBus.post(InfoTextChangedCmd(title))
                                requireFragmentManager().popBackStack()
                            }
                        )
        } else {
            // Invalid input sends no request and leaves the button enabled.
            val title = getString(R.string.order_email_error)
            eventBus.post(InfoTextChangedCmd(title))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens before onCreateView, which already uses eventBus.
        RalnevikComponentInjector.instance.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_order, container, false)
        // Fills shirtImage, subscribeText and orderInput and attaches the click handler, so every
        // later use of those fields depends on this call.
        ButterKnife.bind(this, view)
        setNavigationIconState(MainActivity.navigationOk)
        // Kept invisible until loadImages sets the composed image and animates alpha to 1 over 300
        // ms.
        shirtImage.alpha = 0f

        shirtImage.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Pre-draw can run before layout gives a height. The listener stays until the
                // height is nonzero, then removes itself so images load once per view.
                if (shirtImage.height > 0) {
                    shirtImage.viewTreeObserver.removeOnPreDrawListener(this)
                    loadImages(shirtImage.width, shirtImage.height)
                }
                // Returning true lets each frame draw, including those drawn before the image
                // arrives.
                return true
            }
        })

        // Registered with each new view, as onDestroyView unregisters.
        eventBus.register(this)
        return view
    }

    override fun onResume() {
        super.onResume()
        eventBus.post(DimCmd(false))
    }

    override fun onPause() {
        // Posts the dimming command before super.onPause, mirroring the undim posted after
        // super.onResume.
        eventBus.post(DimCmd(true))
        super.onPause()
    }

    override fun onDestroyView() {
        // Pairs with the register call in onCreateView, so no bus event reaches the fragment after
        // its views are gone.
        eventBus.unregister(this)
        super.onDestroyView()
    }

    private fun loadImages(targetWidth: Int, targetHeight: Int) {
        // The composed 622 by 720 image is passed to extractThumbnail, which scales and
        // centre-crops it to the view's measured size. The work runs on the io scheduler, and the
        // drawable is set on the main thread.
        bitmapService
                .getCurrentWallpaperAsBitmap(250, 250)
                .flatMap { wallpaper -> drawWallpaperOnShirt(wallpaper)
                                            .map { ThumbnailUtils.extractThumbnail(it, targetWidth, targetHeight) }
                                            .map { createRoundedDrawable(it) }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe({
                    shirtImage.setImageDrawable(it)
                    shirtImage.animate().alpha(1f).setDuration(300).start()
                }, { Timber.e(it) })
    }

    internal fun drawWallpaperOnShirt(wallpaper: Bitmap): Observable<Bitmap> {
        return Observable.just(wallpaper)
            .map {
                val mBitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                // The layers are drawn in order onto a fixed 622 by 720 canvas: layer 0, then the
                // wallpaper with its top-left corner at (200, 350), then layer 1 over both. A 250
                // by 250 wallpaper would span x 200–450 and y 350–600.
                val resultBitmap = Bitmap.createBitmap(622, 720, Bitmap.Config.ARGB_8888)
                val mCanvas = Canvas(resultBitmap)
                val layer0: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.shirt_layer_0)
                val layer1: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.shirt_layer_1)
                mCanvas.drawBitmap(layer0, 0f, 0f, mBitmapPaint)
                mCanvas.drawBitmap(it, 200f, 350f, mBitmapPaint)
                mCanvas.drawBitmap(layer1, 0f, 0f, mBitmapPaint)
                resultBitmap
            }
    }

    internal fun createRoundedDrawable(bitmap: Bitmap): RoundedCornerDrawable {
        // Eight entries, each the same 20 dp converted to pixels for this device, for example 40
        // px at a density of 2.
        val radii = FloatArray(8)
        for (i in radii.indices) {
            radii[i] = requireContext().dip(20).toFloat()
        }
        return RoundedCornerDrawable(bitmap, 0, radii)
    }
}
