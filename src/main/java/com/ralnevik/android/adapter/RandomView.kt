/*
 * Tile that draws the elements of Shape.Icons.random, built with elements(size, size, 0.65f), and
 * then the base selection border.
 */
package com.ralnevik.android.adapter

import android.content.Context
import android.graphics.Canvas
import android.os.Build
import android.view.View

import com.ralnevik.model.Shape

class RandomView(context: Context, size: Int) : BaseFilterView(context, size) {
    private val elements = Shape.Icons.random.elements(size, size, 0.65f)

    init {
        // Below KitKat the view draws on a software layer instead of going through hardware
        // acceleration.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // paths[i] is drawn with paints[i], so both lists must have the same length.
        val length = elements.paths.size
        for (i in 0..length - 1) {
            canvas.drawPath(elements.paths[i], elements.paints[i])
        }
        super.onDraw(canvas)
    }
}
