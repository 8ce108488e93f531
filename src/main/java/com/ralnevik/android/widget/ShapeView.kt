/*
 * Draws a shape's paths, each with its matching paint, in a square of the set size, and outlines
 * the square with a 4 dp white stroke when the view is selected.
 */
package com.ralnevik.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.view.View

import com.ralnevik.model.Shape

import org.jetbrains.anko.dip

class ShapeView : View {

    private val selectedPaint = Paint()
    private var shape: Shape? = null
    private var elements: Shape.Elements? = null
    private var size: Int = 0

    constructor(context: Context) : super(context) {
        selectedPaint.color = Color.WHITE
        selectedPaint.strokeWidth = context.dip(4).toFloat()
        selectedPaint.style = Paint.Style.STROKE
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun setSize(size: Int) {
        this.size = size
        invalidate()
    }

    /**
     * Elements are built from the current size, so setSize must come before setShape; a later
     * setSize does not rebuild them.
     */
    fun setShape(shape: Shape) {
        this.shape = shape
        elements = shape.elements(size, size, 0.65f)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure specs are ignored, so the view is always size by size pixels.
        setMeasuredDimension(size, size)
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn until a shape has been set.
        if (shape != null) {
            for (i in 0 until elements!!.paths.size) {
                canvas.drawPath(elements!!.paths[i], elements!!.paints[i])
            }

            if (isSelected) {
                canvas.drawRect(0f, 0f, size.toFloat(), size.toFloat(), selectedPaint)
            }
        }
    }
}
