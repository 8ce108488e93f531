/*
 * A Picasso transformation that redraws each bitmap through the color filter Filter.imageFilter
 * builds from the current dim value.
 */
package com.ralnevik.service

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint

import com.ralnevik.model.Filter
import com.squareup.picasso.Transformation

class HipsterTransformation(private val dim: () -> Int) : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        val mutable = source.isMutable
        // A mutable source is drawn onto itself, so only a newly created output lets the source be
        // recycled.
        val output = if (mutable) source else Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        Canvas(output).let {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.colorFilter = Filter.imageFilter(dim())
            it.drawBitmap(source, 0f, 0f, paint)
        }
        if (!mutable)
            source.recycle()

        return output
    }

    /**
     * The dim value is part of the key, so Picasso keeps separate cached results per dim level.
     */
    override fun key() = "ralnevik${dim()}"
}
