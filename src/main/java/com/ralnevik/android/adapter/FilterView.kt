/*
 * Tile that fills its square with the paint FilterAdapter assigns, then lets BaseFilterView add
 * the selection border.
 */
package com.ralnevik.android.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint

class FilterView(context: Context, size: Int) : BaseFilterView(context, size) {
    var paint: Paint = Paint()

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, size.toFloat(), size.toFloat(), paint)
        super.onDraw(canvas)
    }
}
