package com.ralnevik.model

import android.graphics.Bitmap

/**
 * Bundles a bitmap with the shape, filter and effect chosen for it.
 */
data class RalnevikImage(
        val bitmap: Bitmap,
        val shape: Shape,
        val filter: Filter,
        val effect: Effect
)
