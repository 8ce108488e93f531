/*
 * Square tile of a fixed pixel size that draws a white 4dp stroke border when selected. Subclasses
 * draw their content first and then call super.onDraw, so the border lies on top.
 */
package com.ralnevik.android.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

import org.jetbrains.anko.dip

open class BaseFilterView(context: Context, protected val size: Int) : View(context) {
    private val selectedPaint = Paint().apply {
        color = Color.WHITE
        strokeWidth = context.dip(4).toFloat()
        style = Paint.Style.STROKE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measure specs are ignored; the parent always gets size by size.
        setMeasuredDimension(size, size)
    }

    override fun onDraw(canvas: Canvas) {
        if (isSelected) {
            canvas.drawRect(0f, 0f, size.toFloat(), size.toFloat(), selectedPaint)
        }
    }
}
