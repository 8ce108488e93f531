/*
 * Shows an image that fades in and then pans slowly sideways, with a shape cut from the same image
 * drawn over it. Once the view has a nonzero size, Picasso loads a drawable into the view as its
 * target, scaled to one and a half times the view width. The loaded bitmap becomes a shader shared
 * by two paints and drives two animators. The pan animator is started on attach and cancelled on
 * detach, and each frame is drawn from the current translation and alpha.
 */
package com.ralnevik.android.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator

import com.ralnevik.R
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.model.Filter
import com.ralnevik.model.Shape
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import javax.inject.Inject

class PreviewView : View, Target {

    @Inject lateinit var picasso: Picasso
    private lateinit var elements: Shape.Elements
    private lateinit var originalShaderMatrix: Matrix
    private lateinit var translatedShaderMatrix: Matrix
    private lateinit var sourcePaint: Paint
    private lateinit var destinationPaint: Paint
    private lateinit var destination: Rect
    /**
     * Largest horizontal shift of the shape's fill, in pixels; set when the bitmap arrives.
     */
    private var tail: Int = 0
    /**
     * Current fraction of tail, written by the pan animator on every update.
     */
    private var translation: Float = 0f
    private var pan: ValueAnimator? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn until a bitmap has loaded, because the shader and elements are only set
        // then.
        if (sourcePaint.shader != null) {
            // The full bitmap stays still across the whole view; only the fill inside the shape
            // moves.
            canvas.drawRect(destination, sourcePaint)
            translatedShaderMatrix.set(originalShaderMatrix)
            translatedShaderMatrix.setScale(1.25f, 1.25f, width / 2f, height / 2f)
            // Shifts the fill left by tail times translation, for example 200 px when tail is 200
            // and translation is 1.
            translatedShaderMatrix.postTranslate((-tail * translation), 0f)
            destinationPaint.shader.setLocalMatrix(translatedShaderMatrix)
            // Only the first path of the shape is filled.
            canvas.drawPath(elements.paths[0], destinationPaint)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pan?.start()
    }

    override fun onDetachedFromWindow() {
        pan?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

    }

    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
        initGraphics(bitmap)
    }

    override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {

    }

    override fun equals(other: Any?): Boolean {
        return false
    }

    override fun hashCode(): Int {
        return PreviewView::class.java.simpleName.hashCode()
    }

    private fun init() {
        RalnevikComponentInjector.instance.inject(this)
        originalShaderMatrix = Matrix()
        translatedShaderMatrix = Matrix()
        sourcePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        destinationPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        destination = Rect()

        // Load the image once the view has been laid out and its size is known
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (width > 0 && height > 0) {
                    viewTreeObserver.removeOnPreDrawListener(this)
                    picasso.load(R.drawable.default_image)
                            .resize((width * 1.5f).toInt(), height)
                            .centerCrop()
                            .into(this@PreviewView)
                    return true
                }
                // Returning false cancels this draw pass and keeps the listener until the view has
                // a size.
                return false
            }
        })
    }

    private fun initGraphics(bitmap: Bitmap) {
        val backgroundWidth = bitmap.width
        // With the 1.5x resize, a 400 px view gets a 600 px bitmap, so tail is 600 − 400 = 200. A
        // bitmap wider than twice the view caps tail at the view width.
        tail = if (backgroundWidth > width * 2) width else backgroundWidth - width

        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        sourcePaint.shader = shader
        destinationPaint.shader = shader
        destinationPaint.colorFilter = Filter.bloom.get()
        destinationPaint.shader.getLocalMatrix(originalShaderMatrix)

        destination.left = 0
        destination.top = 0
        destination.right = width
        destination.bottom = height
        // Both paints start invisible, and the int animator below fades them in.
        sourcePaint.alpha = 0
        destinationPaint.alpha = 0

        // Uses the shape named Triangle, or the first shape if no shape has that name.
        val triangle = Shape.All.firstOrNull { shape -> shape.name.equals("Triangle") }
        elements = (triangle ?: Shape.All[0]).elements(width, height, 0.65f)

        // The end value is tail over the spare width, which is 200 / 200 = 1 in the example above,
        // so the shift can reach the whole spare width.
        val va = ValueAnimator.ofFloat(tail.toFloat() / (backgroundWidth - width))
        va.duration = 32000
        va.addUpdateListener {
            translation = it.animatedValue as Float
            invalidate()
        }
        va.startDelay = 1000
        va.interpolator = LinearInterpolator()
        // Pans back and forth while the view is in a window, 32 s each way.
        va.repeatMode = ValueAnimator.REVERSE
        va.repeatCount = ValueAnimator.INFINITE
        va.start()
        pan = va

        // Fades both paints to full alpha 255 over 1 s after a 700 ms delay, so the image begins
        // to appear before the pan starts at 1 s.
        val vai = ValueAnimator.ofInt(0xff).setDuration(1000)
        vai.startDelay = 700
        vai.interpolator = AccelerateInterpolator()
        vai.addUpdateListener {
            sourcePaint.alpha = it.animatedValue as Int
            destinationPaint.alpha = it.animatedValue as Int
            invalidate()
        }
        vai.start()
    }
}
